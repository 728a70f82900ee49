/*
 * Declares no members; the effect view constructors accept it but never read it.
 */
package app.effect.reverb;

public interface SendHost {
}
