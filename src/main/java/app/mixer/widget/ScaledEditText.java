/*
 * EditText whose applyScale gives it a nine-patch background at half the requested scale; for
 * example, scale 2 draws the background at 1.
 */
package app.mixer.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.EditText;

import com.daldevik.m20mixremote.R;

public class ScaledEditText extends EditText implements Scalable {
    public ScaledEditText(Context context) {
        super(context);
    }

    @Override // app.mixer.widget.Scalable
    public void applyScale(float scale) {
        Drawable background = ViewFactory.createNinePatchDrawable(getContext().getResources(), R.drawable.edittext_background, 0.5f * scale);
        setBackgroundDrawable(background);
    }
}
