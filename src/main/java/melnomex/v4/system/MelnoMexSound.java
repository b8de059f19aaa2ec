package melnomex.v4.system;

import melnomex.v4.weather.Rain;

import java.applet.Applet;
import java.applet.AudioClip;

/**
 * Central sound-resource registry for MelnoMex.
 *
 * All sound files live under <tt>/res/sound/</tt>.
 */
public final class MelnoMexSound {

    // ── Sound resources ───────────────────────────────────────────────────────

    public static final AudioClip OPEN = getAudioClip("/res/sound/open.wav");

    /**
     * Every constant is loaded when the class first initialises, in declaration order, so one
     * missing file prevents all of them.
     */
    public static final AudioClip SIGNBOARD = getAudioClip("/res/sound/signboard.au");

    public static final AudioClip BUTTON_ENTERED = getAudioClip("/res/sound/b_entered.au");

    public static final AudioClip BUTTON_PRESSED = getAudioClip("/res/sound/b_pressed.au");

    public static final AudioClip APPLY = getAudioClip("/res/sound/apply.wav");

    public static final AudioClip CANCEL = getAudioClip("/res/sound/cancel.wav");

    public static final AudioClip INFO = getAudioClip("/res/sound/info.wav");

    public static final AudioClip DELETE = getAudioClip("/res/sound/delete.au");

    public static final AudioClip PI = getAudioClip("/res/sound/pi.wav");
    public static final AudioClip PO = getAudioClip("/res/sound/po.wav");
    public static final AudioClip HOWA = getAudioClip("/res/sound/howa.au");

    // ── Static play helpers ───────────────────────────────────────────────────

    /** Plays the open sound. */
    public static void playOpenSound() {
        OPEN.play();
    }

    /** Plays the signboard sound. */
    public static void playSignBoard() {
        SIGNBOARD.play();
    }

    /** Plays the button-entered sound. */
    public static void playButtonEntered() {
        BUTTON_ENTERED.play();
    }

    /** Plays the button-pressed sound. */
    public static void playButtonPressed() {
        BUTTON_PRESSED.play();
    }

    // ── Factory ───────────────────────────────────────────────────────────────

    /**
     * Loads an {@link AudioClip} from the given classpath path and wraps it
     * so that play/loop respect the user's sound preference.
     *
     * @param pSndPath classpath resource path (e.g. {@code "/res/sound/open.wav"})
     * @return an {@link AudioClip} that plays only when sound is enabled
     */
    public static AudioClip getAudioClip(String pSndPath) {
        // getResource returns null when the path is missing from the classpath, and a failure here
        // throws during static initialisation, making the whole class unusable.
        final AudioClip audioClip = Applet.newAudioClip(
            MelnoMexSound.class.getResource(pSndPath)
        );

        // The wrapper reads the preference on each call, so toggling sound takes effect without
        // reloading any clip.
        return new AudioClip() {
            @Override
            public void play() {
                if (Preference.SOUND) {
                    audioClip.play();
                }
            }

            @Override
            public void loop() {
                if (Preference.SOUND) {
                    audioClip.loop();
                }
            }

            // Stop ignores the preference so a clip started before sound was switched off can
            // still be silenced.
            @Override
            public void stop() {
                audioClip.stop();
            }
        };
    }

	/** Stops the rain sound. */
    public static void stopAllSound() {
        // Only the rain clip is stopped here; clips declared in this class are not touched.
        Rain.SOUND.stop();
    }
}
