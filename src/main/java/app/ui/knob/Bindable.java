/*
 * Two-step contract: bind attaches an implementer, unbind detaches it.
 */
package app.ui.knob;

public interface Bindable {
    void unbind();

    void bind();
}
