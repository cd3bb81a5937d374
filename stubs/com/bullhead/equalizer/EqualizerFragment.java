/**
 * Stand-in for the bullhead equalizer's fragment and its builder (setAccentColor,
 * setAudioSessionId, build makes the fragment): one SeekBar per band of the framework's Equalizer
 * on that session, its views built in code.
 */
package com.bullhead.equalizer;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.media.audiofx.Equalizer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class EqualizerFragment extends Fragment {
    private Equalizer equalizer;

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ColorStateList accent = ColorStateList.valueOf(getArguments().getInt("color"));
        equalizer = new Equalizer(0, getArguments().getInt("session"));
        equalizer.setEnabled(true);
        short minLevel = equalizer.getBandLevelRange()[0];
        // Only the band sliders are built; the library's fragment also has a preset list and bass
        // boost and virtualizer controls.
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.BLACK);
        root.setClickable(true);
        for (short band = 0; band < equalizer.getNumberOfBands(); band++) {
            final short thisBand = band;
            TextView label = new TextView(getContext());
            label.setTextColor(Color.WHITE);
            label.setText(equalizer.getCenterFreq(band) / 1000 + " Hz");
            SeekBar bar = new SeekBar(getContext());
            bar.setMax(equalizer.getBandLevelRange()[1] - minLevel);
            // A new Equalizer on the session starts flat: level 0 on every band.
            bar.setProgress(-minLevel);
            bar.setProgressTintList(accent);
            bar.setThumbTintList(accent);
            bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    equalizer.setBandLevel(thisBand, (short) (progress + minLevel));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            root.addView(label);
            root.addView(bar);
        }
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        equalizer.release();
    }

    public static class Builder {
        private final Bundle args = new Bundle();

        public Builder setAccentColor(int color) {
            args.putInt("color", color);
            return this;
        }

        public Builder setAudioSessionId(int audioSessionId) {
            args.putInt("session", audioSessionId);
            return this;
        }

        public EqualizerFragment build() {
            EqualizerFragment fragment = new EqualizerFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
