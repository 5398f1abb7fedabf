// Stand-in for a phone's audio effects engine, which Robolectric describes only in part: the
// equalizer's band level range and centre frequencies, and bass boost and virtualizer strengths,
// as a typical five-band device reports them. Registered in robolectric.properties; the effects
// themselves are declared by MediaLibraryStub.install().
package com.BraviMex.iSenseMusic.stubs;

import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioEffect;
import org.robolectric.shadows.ShadowEqualizer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Optional;

public class AudioEffectsStub {
    /**
     * Band centres in milliHertz, the unit Equalizer.getCenterFreq returns.
     */
    static final int[] CENTRES = {60000, 230000, 910000, 3600000, 14000000};

    static ByteBuffer ints(int... values) {
        ByteBuffer buffer = ByteBuffer.allocate(4 * values.length).order(ByteOrder.nativeOrder());
        for (int value : values) {
            buffer.putInt(value);
        }
        return buffer.rewind();
    }

    static ByteBuffer shorts(short... values) {
        ByteBuffer buffer = ByteBuffer.allocate(2 * values.length).order(ByteOrder.nativeOrder());
        for (short value : values) {
            buffer.putShort(value);
        }
        return buffer.rewind();
    }

    @Implements(Equalizer.class)
    public static class EqualizerStub extends ShadowEqualizer {
        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
            if (parameter.equals(ints(Equalizer.PARAM_LEVEL_RANGE))) {
                // Level range and centre frequencies are fixed here, where a device's equalizer
                // reports its own.
                return Optional.of(shorts((short) -1500, (short) 1500));
            }
            for (int band = 0; band < CENTRES.length; band++) {
                if (parameter.equals(ints(Equalizer.PARAM_CENTER_FREQ, band))) {
                    return Optional.of(ints(CENTRES[band]));
                }
            }
            return super.getDefaultParameter(parameter);
        }
    }

    @Implements(BassBoost.class)
    public static class BassBoostStub extends ShadowAudioEffect {
        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
            // Strength always reports as supported here, whatever the device.
            return parameter.equals(ints(BassBoost.PARAM_STRENGTH_SUPPORTED)) ? Optional.of(ints(1)) : Optional.empty();
        }
    }

    @Implements(Virtualizer.class)
    public static class VirtualizerStub extends ShadowAudioEffect {
        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
            return parameter.equals(ints(Virtualizer.PARAM_STRENGTH_SUPPORTED)) ? Optional.of(ints(1)) : Optional.empty();
        }
    }
}
