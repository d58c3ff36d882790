/*
 * Plays a tone at a chosen frequency for a set time, then stops it and clears the play toggle.
 * onCreateView fills the controls from "dogfreq" and from "dogvol", which stores the duration
 * slider's progress rather than a volume. onResume attaches the listeners. Turning the toggle on
 * posts a timed stop to the Handler, starts playback, saves both values and starts a thread that
 * writes buffers while the generator is playing. onPause releases the track, and the next play
 * recreates it.
 */
package com.dranenex.dogwhistle;

import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;

/**
 * Dog training mode. durationSlider sets how long the tone plays, in tenths of a second (0–10), and
 * the volume is fixed at 80.
 */
public class TrainingFragment extends Fragment {
    private ToneGenerator tone; //generate tones
    private ToggleButton playToggle; //play controller; toggle sound
    private SeekBar frequencySlider; //slider for frequency output
    private SeekBar durationSlider; // slider for tone duration, in tenths of a second
    private EditText durationText;
    private EditText frequencyText;
    private final Handler handler = new Handler(); // ends each timed tone

    /**
     * shut off play toggle and stop playback when fragment is not active
     */
    @Override
    public void onPause() {
        super.onPause();
        // stop releases the track. If the toggle was checked, clearing it afterwards runs the
        // listener, which removes any pending timed stop.
        tone.stop();
        playToggle.setChecked(false);
    }

    /**
     * called when switching back to Dog Training mode.
     * sets all listeners and control values
     */
    @Override
    public void onResume() {
        super.onResume();
        frequencyText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    EditText field = (EditText)v;
                    // An empty field keeps the current frequency, and values above 22000 are
                    // capped. The slider is then reset to frequency − 200, which runs the slider
                    // listener if the progress moves.
                    if (!field.getText().toString().equals("")) {
                        int value = Integer.parseInt(field.getText().toString());
                        if (value > 22000) {
                            tone.setFrequency(22000);
                        }
                        else {
                            tone.setFrequency(value);
                        }
                    }
                    frequencySlider.setProgress(tone.getFrequency()-200);
                }
            }
        });

        playToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isChecked()) {
                    // The Handler stops the tone after progress × 100 ms (5 gives 500 ms).
                    // Unchecking the toggle re-enters this listener, which calls pause again and
                    // drops the timer, so an earlier run's timer cannot end a later one.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run(){
                            tone.pause();
                            playToggle.setChecked(false);
                        }
                    },  durationSlider.getProgress()*100);
                    // A duration of 0 posts the stop with no delay.
                    tone.play();
                    PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putInt("dogfreq",tone.getFrequency()).apply();
                    // The duration progress is saved under "dogvol", and onCreateView reads it
                    // back for the duration slider.
                    PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putInt("dogvol",durationSlider.getProgress()).apply();
                    // The thread exits once pause clears the playing flag. Because writeBuffer is
                    // synchronized, an older thread's last write cannot overlap this one's.
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            while(tone.isPlaying()) {
                                tone.writeBuffer();
                            }
                        }
                    });
                    thread.start();
                } else {
                    // Passing null removes every pending callback on this handler, including a
                    // timed stop that has not fired.
                    handler.removeCallbacksAndMessages(null);
                    tone.pause();
                }
            }
        });

        frequencySlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0–21800 maps to 200–22000 Hz.
                tone.setFrequency(seekBar.getProgress()+200);
                frequencyText.setText(""+tone.getFrequency());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        durationSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Float division shows tenths: progress 5 gives "0.5s" and 10 gives "1.0s".
                durationText.setText((float)progress/10 + "s");

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * called when the fragment is created
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * creates the Dog Training mode view;
     * sets up tone generator and controls
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v =  inflater.inflate(R.layout.dog_training, container, false);
        tone = new ToneGenerator();
        tone.setFrequency(PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("dogfreq",1000));
        tone.selectWaveform(0);
        tone.setVolume(80);
        frequencyText = v.findViewById(R.id.text_hz);
        durationText = v.findViewById(R.id.text_vol);
        frequencyText.setText(String.valueOf(PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("dogfreq",1000)));
        // No slider listener is attached yet, so the text is built by hand in the same format:
        // stored 3 gives "0.3s", 10 gives "1.0s", and the default 1 gives "0.1s".
        if (PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("dogvol", 1) < 10) {
            durationText.setText("0." + String.valueOf(PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("dogvol", 1) + "s"));
        }
        else {
            durationText.setText(String.valueOf(PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("dogvol", 1)/10) + ".0s");
        }
        playToggle = v.findViewById(R.id.toggle_play);
        frequencySlider = v.findViewById(R.id.slider_freq);
        frequencySlider.setMax(21800);
        // With the default 1000 Hz the progress starts at 800.
        frequencySlider.setProgress(PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("dogfreq",1000)-200);

        durationSlider = v.findViewById(R.id.slider_vol);
        durationSlider.setMax(10);
        durationSlider.setProgress(PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("dogvol", 1));
        return v;
    }

}
