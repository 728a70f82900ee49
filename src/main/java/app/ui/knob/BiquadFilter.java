/*
 * Computes the coefficients of a one-pole or second-order (biquad) IIR filter once, in the
 * constructor. The inputs are a filter type, a cutoff or centre frequency Fc, a sample rate Fs, Q
 * and a gain in dB. The object keeps only the resulting public fields, which any code that filters
 * samples reads. Each biquad case uses the prewarped bilinear-transform term K = tan(pi*Fc/Fs). It
 * then divides every coefficient by the leading denominator term, so that term becomes 1 and is
 * not stored.
 */
package app.ui.knob;

public class BiquadFilter {

	public enum FilterType {
		OnePoleLowPass,
		OnePoleHighPass,
		LowPass,
		HighPass,
		BandPass,
		Notch,
		
		Peak,
		LowShelf,
		HighShelf,
	}
			
	public FilterType type;

	/**
	 * a0, a1 and a2 are the numerator (feedforward) coefficients and b1, b2 the denominator
	 * (feedback) ones, all already multiplied by norm.
	 */
	public double a0, a1, a2, b1, b2;
	/**
	 * Reciprocal of the leading denominator term; the one-pole cases never assign it, so it keeps
	 * its default 0 there.
	 */
	public double norm;

	public BiquadFilter( FilterType type, double Fc, double Fs, double Q, double peakGainDB ) {

		this.type = type;
		
		// Linear amplitude for the gain magnitude: 6 dB gives about 1.995 and 0 dB gives 1. Only
		// Peak and the shelves read it, and their boost and cut branches decide where V goes,
		// which is why the sign is dropped here.
		double V = Math.pow( 10.0, Math.abs( peakGainDB ) / 20.0 );
		double K;

	    // A null type throws NullPointerException here, because a Java switch on an enum
	    // dereferences the value.
	    switch( type ) {
		        case OnePoleLowPass:
		            // Pole radius from Fc/Fs. With Fc/Fs = 0.1 it is about 0.534, so a0 = 1 -
		            // 0.534 is about 0.466 and the stored b1 ends up about -0.534; a0 is taken
		            // before the sign flip.
		            b1 = Math.exp( -2.0 * Math.PI * (Fc / Fs) );
		            a0 = 1.0 - b1;
					b1 = -b1;
		            b2 = 0.0;
		            a1 = a2 = 0.0;
		            break;
		        case OnePoleHighPass:
		            // Mirrors the low-pass pole around Fs/2 by using 0.5 - Fc/Fs; because the
		            // value starts negative, a0 = 1 - exp(...) and the flip leaves b1 positive.
		            b1 = -Math.exp( -2.0 * Math.PI * (0.5 - Fc / Fs) );
		            a0 = 1.0 + b1;
					b1 = -b1;
		            b2 = 0.0;
		            a1 = a2 = 0.0;
		            break;
		
		        case LowPass:
		            // Worked case: Fc/Fs = 0.25 and Q = 1 give K = 1, norm = 1/3, a0 = a2 = 1/3,
		            // a1 = 2/3, b1 = 0 and b2 = 1/3. Numerator and denominator both sum to 4/3, so
		            // the gain at DC is 1. Fc must stay below Fs/2 for K to stay finite and
		            // positive.
		            K = Math.tan( Math.PI * Fc / Fs );
		            norm = 1. / (1. + K / Q + K * K);
		            a0 = K * K * norm;
		            a1 = 2. * a0;
		            a2 = a0;
		            b1 = 2. * (K * K - 1.) * norm;
		            b2 = (1. - K / Q + K * K) * norm;
		            break;
		            
		        case HighPass:
		            K = Math.tan( Math.PI * Fc / Fs );
		            norm = 1. / (1. + K / Q + K * K);
		            a0 = 1. * norm;
		            a1 = -2. * a0;
		            a2 = a0;
		            b1 = 2. * (K * K - 1.) * norm;
		            b2 = (1. - K / Q + K * K) * norm;
		            break;
			            
		        case BandPass:
		            K = Math.tan( Math.PI * Fc / Fs );
		            norm = 1. / (1. + K / Q + K * K);
		            // With a1 = 0 and a2 = -a0, the numerator cancels both at DC and at Fs/2,
		            // leaving a band around Fc.
		            a0 = K / Q * norm;
		            a1 = 0;
		            a2 = -a0;
		            b1 = 2 * (K * K - 1.) * norm;
		            b2 = (1. - K / Q + K * K) * norm;
		            break;
			            
		        case Notch:
		            K = Math.tan( Math.PI * Fc / Fs );
		            norm = 1. / (1. + K / Q + K * K);
		            // The numerator places its zeros at Fc; it shares the denominator's middle
		            // term, so a1 and b1 are equal.
		            a0 = (1 + K * K) * norm;
		            a1 = 2 * (K * K - 1.) * norm;
		            a2 = a0;
		            b1 = a1;
		            b2 = (1. - K / Q + K * K) * norm;
		            break;
			            
		        case Peak:
		            // Boost puts V in the numerator and cut puts it in the denominator, so a cut
		            // of -x dB is the exact inverse of a boost of +x dB. At 0 dB, V = 1 and the
		            // numerator matches the denominator, so the filter is flat.
		            if( peakGainDB >= 0 ) {    // boost
		                K = Math.tan( Math.PI * Fc / Fs );
		                norm = 1 / (1. + 1/Q * K + K * K);
		                a0 = (1. + V/Q * K + K * K) * norm;
		                a1 = 2 * (K * K - 1.) * norm;
		                a2 = (1. - V/Q * K + K * K) * norm;
		                b1 = a1;
		                b2 = (1. - 1/Q * K + K * K) * norm;
		            }
		            else {    // cut
		                K = Math.tan( Math.PI * Fc / Fs );
		                norm = 1 / (1. + V/Q * K + K * K);
		                a0 = (1. + 1/Q * K + K * K) * norm;
		                a1 = 2 * (K * K - 1.) * norm;
		                a2 = (1. - 1/Q * K + K * K) * norm;
		                b1 = a1;
		                b2 = (1. - V/Q * K + K * K) * norm;
		            }
		            break;
		        case LowShelf:
		            if( peakGainDB >= 0 ) {    // boost
		                K = Math.tan( Math.PI * Fc / Fs );
		                // The shelves use a fixed sqrt(2) term in place of 1/Q, so Q has no effect
		                // here. The gain at DC works out to V: the numerator sums to 4*V*K*K*norm
		                // and the denominator to 4*K*K*norm.
		                norm = 1 / (1. + Math.sqrt(2) * K + K * K);
		                a0 = (1. + Math.sqrt(2 * V) * K + V * K * K) * norm;
		                a1 = 2 * (V * K * K - 1.) * norm;
		                a2 = (1. - Math.sqrt(2 * V) * K + V * K * K) * norm;
		                b1 = 2 * (K * K - 1.) * norm;
		                b2 = (1. - Math.sqrt(2) * K + K * K) * norm;
		            }
		            else {    // cut
		                K = Math.tan( Math.PI * Fc / Fs );
		                norm = 1 / (1. + Math.sqrt(2 * V) * K + V * K * K);
		                a0 = (1. + Math.sqrt(2) * K + K * K) * norm;
		                a1 = 2 * (K * K - 1.) * norm;
		                a2 = (1. - Math.sqrt(2) * K + K * K) * norm;
		                b1 = 2 * (V * K * K - 1.) * norm;
		                b2 = (1. - Math.sqrt(2 * V) * K + V * K * K) * norm;
		            }
		            break;
		        case HighShelf:
		            // Mirrors the low shelf with V on the constant terms, so the gain is 1 at DC
		            // and V at Fs/2 (both sums at Fs/2 reduce to 4*V*norm over 4*norm).
		            if( peakGainDB >= 0 ) {    // boost
		                K = Math.tan( Math.PI * Fc / Fs );
		                norm = 1 / (1. + Math.sqrt(2) * K + K * K);
		                a0 = (V + Math.sqrt(2 * V) * K + K * K) * norm;
		                a1 = 2 * (K * K - V) * norm;
		                a2 = (V - Math.sqrt(2 * V) * K + K * K) * norm;
		                b1 = 2 * (K * K - 1.) * norm;
		                b2 = (1. - Math.sqrt(2) * K + K * K) * norm;
		            }
		            else {    // cut
		                K = Math.tan( Math.PI * Fc / Fs );
		                norm = 1 / (V + Math.sqrt(2 * V) * K + K * K);
		                a0 = (1. + Math.sqrt(2) * K + K * K) * norm;
		                a1 = 2 * (K * K - 1.) * norm;
		                a2 = (1. - Math.sqrt(2) * K + K * K) * norm;
		                b1 = 2 * (K * K - V) * norm;
		                b2 = (V - Math.sqrt(2 * V) * K + K * K) * norm;
		            }
		            break;
		    }

		Math.pow( a0 + a1 + a2, 2.0 );
		Math.pow( b1 + 1.0 + b2, 2.0 );
	}

	
}
