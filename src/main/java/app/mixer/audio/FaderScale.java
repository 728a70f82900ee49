package app.mixer.audio;

public class FaderScale {

    // Fader positions in dB, ascending and evenly spaced over the travel, as the fader draws them.
    public static double[] levels = {-90.0, -60.0, -50.0, -40.0, -35.0, -30.0, -25.0, -20.0, -15.0,
            -10.0, -7.5, -5.0, -2.5, 0.0, 2.5, 5.0, 7.5, 10.0};
}
