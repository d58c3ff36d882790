/*
 * Checks the samples of one cycle for each waveform number, with the frequency set to 11025 Hz.
 * cycle runs writeBuffer once and reads the private buffer by reflection. It also requires samples
 * 4 to 7 to repeat samples 0 to 3. Waveforms 0 to 3 each have a fixed shape, and 4 and -1 are
 * expected to give the same samples as 0, within a tolerance of 2.
 */
package com.dranenex.dogwhistle;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ToneGeneratorTest {
    /** At 11025 Hz a cycle takes four samples: the first four that writeBuffer puts out. */
    private static float[] cycle(int waveform) throws Exception {
        ToneGenerator tone = new ToneGenerator();
        tone.setFrequency(11025);
        tone.selectWaveform(waveform);
        tone.writeBuffer();
        // buffer is private, so it is read by reflection, and renaming the field breaks this test.
        Field buffer = ToneGenerator.class.getDeclaredField("buffer");
        buffer.setAccessible(true);
        short[] out = (short[]) buffer.get(tone);
        // If the buffer held fewer than 8 samples, copyOfRange would pad with zeros and this
        // comparison would fail.
        assertArrayEquals("the cycle repeats", Arrays.copyOf(out, 4), Arrays.copyOfRange(out, 4, 8));
        // Returned as floats so assertArrayEquals can compare with a tolerance.
        return new float[] {out[0], out[1], out[2], out[3]};
    }

    @Test
    public void eachWaveformHasItsShapeAndOthersFallBackToSine() throws Exception {
        // Quarter-cycle steps give 0, -32768, 0, 32767, so this sine falls before it rises.
        float[] sine = {0, -32768, 0, 32767};
        assertArrayEquals(sine, cycle(0), 2);
        // Waveform 1 climbs 16384 per sample from -32768. Waveform 2 starts at its peak. Waveform
        // 3 gives two low samples, then two high ones.
        assertArrayEquals(new float[] {-32768, -16384, 0, 16384}, cycle(1), 2);
        assertArrayEquals(new float[] {32767, 0, -32767, 0}, cycle(2), 2);
        assertArrayEquals(new float[] {-32768, -32768, 32767, 32767}, cycle(3), 2);
        assertArrayEquals(sine, cycle(4), 2);
        assertArrayEquals(sine, cycle(-1), 2);
    }
}
