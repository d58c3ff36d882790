package com.dranenex.dogwhistle;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * Streams a wavetable tone to a mono 16-bit 44.1 kHz AudioTrack. Callers must keep calling
 * writeBuffer while isPlaying is true.
 */
public class ToneGenerator {
    private int frequency = 15000;

    private int volume = 50;
    private volatile boolean playing = false;
    /**
     * Field initialisers run in declaration order. bufferSize and buffer must stay above track,
     * because createTrack reads buffer.length.
     */
    private int bufferSize = AudioTrack.getMinBufferSize(44100, AudioFormat.CHANNEL_OUT_MONO,
            AudioFormat.ENCODING_PCM_16BIT); //determine and set the buffer size
    private short[] buffer = new short[bufferSize];
    private short[] waveform = new short[44100]; //one second of samples at 44.1 kHz
    /**
     * Runs before the constructor, so the track starts at the default volume of 50.
     */
    private AudioTrack track = createTrack();
    private int phase;

    private short[] triangleTable = new short[44100];
    private short[] sineTable = new short[44100];
    private short[] squareTable = new short[44100];
    private short[] sawTable = new short[44100];


    public ToneGenerator() {
        //create the default play array
        sineTable = generateSineTable(); //generate sine wave table
        sawTable = generateSawTable();
        triangleTable = generateTriangleTable();
        squareTable = generateSquareTable();
        waveform = sineTable;
    }

    private short[] generateSineTable() { //generate one second of sine wave data in a 16-bit array at time of object creation
        //Sine wave
        final short[] sTable = new short[44100];
            for(int i=0; i<sTable.length; ++i){
                // One full cycle is spread over 44100 samples, so each index step equals 1 Hz at a
                // 44.1 kHz rate.
                sTable[i] = (short) (Short.MIN_VALUE * Math.sin(2 * 3.1415927f * i / 44100));
            }
        return sTable;
    }

    private short[] generateSawTable() { //one cycle of a ramp rising from the lowest to the highest sample
        final short[] sTable = new short[44100];
        for(int i=0; i<sTable.length; ++i){
            sTable[i] = (short) (Short.MIN_VALUE * (1 - 2f * i / 44100));
        }
        return sTable;
    }

    private short[] generateTriangleTable() { //one cycle falling from the highest sample to the lowest and back
        final short[] tTable = new short[44100];
        for(int i=0; i<tTable.length; ++i){
            tTable[i] = (short) (Short.MAX_VALUE * (4f * Math.abs(i - 22050) / 44100 - 1));
        }
        return tTable;
    }

    private short[] generateSquareTable() { //one cycle: the lowest sample for the first half, the highest for the second
        final short[] qTable = new short[44100];
        for(int i=0; i<qTable.length; ++i){
            qTable[i] = i < 22050 ? Short.MIN_VALUE : Short.MAX_VALUE;
        }
        return qTable;
    }
    /**
     * Stepping phase by frequency gives that many cycles per second; 1000 advances 1000 table
     * entries per sample. phase carries over between calls, so consecutive buffers join without a
     * jump. A feeder thread that has not yet seen a pause may still be writing when play() starts
     * the next one, so the two take turns.
     */
    public synchronized void writeBuffer() {
        for(int i = 0; i < buffer.length; i++){
            // The wrap happens before the read, so the index is always inside the table.
            phase %= waveform.length;
            buffer[i] = waveform[phase];
            phase += frequency;
        }
        try {
            // A stream-mode write blocks until the data is queued, which paces the feeder loop to
            // the playback rate.
            this.track.write(buffer,0,buffer.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getFrequency() {

        return frequency;
    }

    public boolean isPlaying() {
        return playing;
    }

    public int getVolume() {
        return volume;
    }

    public AudioTrack createTrack() {
        AudioTrack t =  new AudioTrack(AudioManager.STREAM_MUSIC, 44100,
                AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT,
                buffer.length, AudioTrack.MODE_STREAM); // create mono track at 44100 Hz, 16-bit pcm

        // For example, volume 50 sets both channels to half of getMaxVolume().
        float volumeScale = volume/100.0f;
        t.setStereoVolume(AudioTrack.getMaxVolume()*volumeScale,AudioTrack.getMaxVolume()*volumeScale); //min: 0.0, max: AudioTrack.getMaxVolume()
        return t;
    }

    public void play() {
        // A released track reports an uninitialized state, so play after stop builds a fresh
        // track.
        if (track.getState() != AudioTrack.STATE_INITIALIZED) {
            track = createTrack();
        }
        setPlaying(true);
        // One buffer is queued before play so playback has data from the start.
        writeBuffer(); // write a quick buffer to the track
        track.play(); //start playback
    }

    public void pause() {
        if (this.track.getState() == AudioTrack.STATE_INITIALIZED) { //make sure the track is still available
            setPlaying(false); //flip the isPlaying boolean
            track.pause(); //suspend the track
            // flush drops queued samples so resuming does not replay stale audio.
            track.flush(); // flush the remaining buffer
        }
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }


    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public void setVolume(int volume) {
        this.volume = volume;
        float volumeScale = volume/100.0f;
        this.track.setStereoVolume(AudioTrack.getMaxVolume()*volumeScale,AudioTrack.getMaxVolume()*volumeScale); //min: 0.0, max: AudioTrack.getMaxVolume()
    }


    /**
     * Any index outside 0–3 falls back to the sine table.
     */
    public void selectWaveform(int waveform) {
        switch (waveform) {
            case 0: //sine
                this.waveform = sineTable;
                break;
            case 1:
                this.waveform = sawTable;
                break;
            case 2:
                this.waveform = triangleTable;
                break;
            case 3:
                this.waveform = squareTable;
                break;
            default:
                this.waveform = sineTable;
                break;
        }
    }


    public void stop() {
        if (this.track.getState() == AudioTrack.STATE_INITIALIZED) { //make sure the track is still available
            setPlaying(false); //flip the isPlaying boolean
            track.pause(); //suspend the track
            track.flush(); // flush the remaining buffer
            // After release this track cannot be reused until play() replaces it.
            track.release(); //release native audiotrack resources (this is important to do!)
        }
    }

}
