/*
 * Plays a continuous tone whose frequency and volume are set by paired sliders and text fields,
 * and a toggle starts and stops it. onCreateView builds a ToneGenerator and fills the controls
 * from the "freefreq" and "freevol" preferences. onResume attaches the listeners that keep slider,
 * text and generator in step, and onPause stops the generator. Each time the toggle turns on, the
 * current values are saved and a new thread writes buffers until pause or stop clears the
 * generator's playing flag.
 */
package com.dranenex.dogwhistle;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;

public class FreePlayFragment extends Fragment {
    private ToneGenerator tone; //generate tones
    private ToggleButton playToggle; //play controller; toggle sound
    private SeekBar frequencySlider; //slider for frequency output
    private SeekBar volumeSlider; // slider for volume control
    private EditText volumeText;
    private EditText frequencyText;


    /**
     * shut off play toggle and stop playback when fragment is not active
     */
    @Override
    public void onPause() {
        super.onPause();
        // stop releases the audio track, and the next play call builds a new one. Clearing the
        // toggle afterwards runs its listener only if it was checked, and the pause that listener
        // calls then finds the track released and does nothing.
        tone.stop();
        playToggle.setChecked(false);
    }

    /**
     * called when switching back to Free Play mode.
     * sets all listeners and control values
     */
    @Override
    public void onResume() {
        super.onResume();
        // Listeners are attached here rather than in onCreateView, so the setProgress calls made
        // there do not fire them. Attaching them again on a later resume replaces the earlier
        // ones.
        frequencyText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    EditText field = (EditText)v;
                    // An empty field leaves the frequency unchanged, and the slider is still reset
                    // from the generator, which puts the text back in step. Values above 22000 are
                    // capped: typing 30000 stores 22000 and moves the slider to 21800.
                    if (!field.getText().toString().equals("")) {
                        int value = Integer.parseInt(field.getText().toString());
                        if (value > 22000) {
                            tone.setFrequency(22000);
                        }
                        else {
                            tone.setFrequency(value);
                        }
                    }
                    // The slider holds frequency minus 200. If this moves the progress, the slider
                    // listener writes progress + 200 back, so a typed 100 (progress -100, clamped
                    // to 0) ends as 200 unless the progress was already 0.
                    frequencySlider.setProgress(tone.getFrequency()-200);
                }
            }
        });

        volumeText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only Enter applies the typed volume, capped at 100. Returning true consumes the
                // key, and false lets other keys reach the field.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    EditText field = (EditText)v;
                    if (!field.getText().toString().equals("")) {
                        int value = Integer.parseInt(field.getText().toString());
                        if (value > 100) {
                            tone.setVolume(100);
                        }
                        else {
                            tone.setVolume(value);
                        }
                    }
                    volumeSlider.setProgress(tone.getVolume());
                    return true;
                }
                return false;
            }
        });

        playToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // play writes one buffer and starts the track before the feeder thread exists. The
                // values in use are saved so the next onCreateView restores them.
                if (buttonView.isChecked()) {
                    tone.play();
                    PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putInt("freefreq",tone.getFrequency()).apply();
                    PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putInt("freevol",tone.getVolume()).apply();
                    // The loop ends once the playing flag is cleared. An older thread still
                    // finishing its last buffer takes turns with this one because writeBuffer is
                    // synchronized.
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            while(tone.isPlaying()) {
                                tone.writeBuffer();
                            }
                        }
                    });
                    thread.start();
                }
                else {
                    tone.pause();
                }
            }
        });

        frequencySlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0–21800 maps to 200–22000 Hz. This also runs on programmatic
                // setProgress calls such as the one in the focus listener.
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

        volumeSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tone.setVolume(seekBar.getProgress());
                volumeText.setText(""+tone.getVolume());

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
     * creates the Free Play mode view;
     * sets up tone generator and controls
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v =  inflater.inflate(R.layout.free_play, container, false);
        tone = new ToneGenerator();
        tone.selectWaveform(0);
        frequencyText = v.findViewById(R.id.text_hz);
        volumeText = v.findViewById(R.id.text_vol);
        frequencyText.setText(String.valueOf(PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("freefreq",15000)));
        volumeText.setText(String.valueOf(PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("freevol", 50)));
        playToggle = v.findViewById(R.id.toggle_play);
        frequencySlider = v.findViewById(R.id.slider_freq);
        // 21800 is 22000 minus the 200 offset, so the default 15000 starts the progress at 14800.
        frequencySlider.setMax(21800);
        frequencySlider.setProgress(PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("freefreq",15000)-200);
        volumeSlider = v.findViewById(R.id.slider_vol);
        volumeSlider.setMax(100);
        volumeSlider.setProgress(PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("freevol", 50));
        // The generator is set directly because no slider listener is attached yet to do it.
        tone.setFrequency(PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("freefreq",15000));
        tone.setVolume(PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("freevol", 50));

        return v;
    }

}
