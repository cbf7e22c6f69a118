/*
 * Loads an equalizer preset into the screen when the spinner selection changes. Position 0 takes
 * the ten sliders' current progress into the activity's gain fields. Any other position reads the
 * ten gains from that row of the preset adapter's cursor. Both branches then push the fields into
 * the sliders and rewrite each band's dB label, with progress 16 as 0 dB, and finish by refreshing
 * the activity's delete button.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

class EqSpinnerSelectListener implements AdapterView.OnItemSelectedListener {
    final EqActivity activity;

    EqSpinnerSelectListener(EqActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Recorded on the activity before either branch runs; EqSeekBarChangeListener sets this
        // same field back to 0 when the user drags the 32 Hz slider.
        this.activity.presetPosition = position;
        // Position 0 carries no stored gains in this listener: it keeps whatever the sliders show,
        // which is the state a user drag leaves behind.
        if (activity.presetPosition == 0) {
            // Each slider's progress is copied into its field, so the fields hold what the user
            // last set; for example, a 64 Hz slider at 20 gives gainLevel64Hz 20.
            this.activity.gainLevel32Hz = this.activity.slider32Hz.getProgress();
            this.activity.gainLevel64Hz = this.activity.slider64Hz.getProgress();
            this.activity.gainLevel128Hz = this.activity.slider128Hz.getProgress();
            this.activity.gainLevel256Hz = this.activity.slider256Hz.getProgress();
            this.activity.gainLevel512Hz = this.activity.slider512Hz.getProgress();
            this.activity.gainLevel1kHz = this.activity.slider1kHz.getProgress();
            this.activity.gainLevel2kHz = this.activity.slider2kHz.getProgress();
            this.activity.gainLevel4_1kHz = this.activity.slider4_1kHz.getProgress();
            this.activity.gainLevel8_2kHz = this.activity.slider8_2kHz.getProgress();
            this.activity.gainLevel16_4kHz = this.activity.slider16_4kHz.getProgress();

            // The fields were just read from these same sliders, so writing them back leaves every
            // slider at its current progress.
            this.activity.slider32Hz.setProgress(this.activity.gainLevel32Hz);
            this.activity.slider64Hz.setProgress(this.activity.gainLevel64Hz);
            this.activity.slider128Hz.setProgress(this.activity.gainLevel128Hz);
            this.activity.slider256Hz.setProgress(this.activity.gainLevel256Hz);
            this.activity.slider512Hz.setProgress(this.activity.gainLevel512Hz);
            this.activity.slider1kHz.setProgress(this.activity.gainLevel1kHz);
            this.activity.slider2kHz.setProgress(this.activity.gainLevel2kHz);
            this.activity.slider4_1kHz.setProgress(this.activity.gainLevel4_1kHz);
            this.activity.slider8_2kHz.setProgress(this.activity.gainLevel8_2kHz);
            this.activity.slider16_4kHz.setProgress(this.activity.gainLevel16_4kHz);

            // Label rule used for all ten bands in both branches: 16 reads "0 dB", values below 16
            // read minus their distance from 16, and values above read plus it, one dB per step.
            // This method writes only text here; band levels change through the sliders' own
            // listeners.
            if (this.activity.gainLevel32Hz == 16) {
                this.activity.label32Hz.setText("0 dB");
            } else if (this.activity.gainLevel32Hz < 16) {
                // Progress 0 is written as "-15 dB", not the "-16 dB" the rule would give, so 0
                // and 1 show the same label.
                if (this.activity.gainLevel32Hz == 0) {
                    this.activity.label32Hz.setText("-15 dB");
                } else {
                    // For example, gainLevel32Hz 12 shows "-4 dB".
                    this.activity.label32Hz.setText("-" + (16 - this.activity.gainLevel32Hz) + " dB");
                }
            } else if (this.activity.gainLevel32Hz > 16) {
                // For example, 25 shows "+9 dB"; only values above 16 get a "+" prefix, and 16
                // itself has no sign.
                this.activity.label32Hz.setText("+" + (this.activity.gainLevel32Hz - 16) + " dB");
            }

            // 64 Hz label, same rule: 14 shows "-2 dB" and 18 shows "+2 dB", symmetric around 16.
            if (this.activity.gainLevel64Hz == 16) {
                this.activity.label64Hz.setText("0 dB");
            } else if (this.activity.gainLevel64Hz < 16) {
                // A 64 Hz value of 0 falls to the fixed "-15 dB" text as well.
                if (this.activity.gainLevel64Hz == 0) {
                    this.activity.label64Hz.setText("-15 dB");
                } else {
                    this.activity.label64Hz.setText("-" + (16 - this.activity.gainLevel64Hz) + " dB");
                }
            } else if (this.activity.gainLevel64Hz > 16) {
                this.activity.label64Hz.setText("+" + (this.activity.gainLevel64Hz - 16) + " dB");
            }

            // 128 Hz label: 5 shows "-11 dB" and 21 shows "+5 dB".
            if (this.activity.gainLevel128Hz == 16) {
                this.activity.label128Hz.setText("0 dB");
            } else if (this.activity.gainLevel128Hz < 16) {
                if (this.activity.gainLevel128Hz == 0) {
                    this.activity.label128Hz.setText("-15 dB");
                } else {
                    this.activity.label128Hz.setText("-" + (16 - this.activity.gainLevel128Hz) + " dB");
                }
            } else if (this.activity.gainLevel128Hz > 16) {
                this.activity.label128Hz.setText("+" + (this.activity.gainLevel128Hz - 16) + " dB");
            }

            // 256 Hz label: 30 shows "+14 dB" and 2 shows "-14 dB".
            if (this.activity.gainLevel256Hz == 16) {
                this.activity.label256Hz.setText("0 dB");
            } else if (this.activity.gainLevel256Hz < 16) {
                if (this.activity.gainLevel256Hz == 0) {
                    this.activity.label256Hz.setText("-15 dB");
                } else {
                    this.activity.label256Hz.setText("-" + (16 - this.activity.gainLevel256Hz) + " dB");
                }
            } else if (this.activity.gainLevel256Hz > 16) {
                this.activity.label256Hz.setText("+" + (this.activity.gainLevel256Hz - 16) + " dB");
            }

            // 512 Hz label: 1 shows "-15 dB", the same text as 0.
            if (this.activity.gainLevel512Hz == 16) {
                this.activity.label512Hz.setText("0 dB");
            } else if (this.activity.gainLevel512Hz < 16) {
                if (this.activity.gainLevel512Hz == 0) {
                    this.activity.label512Hz.setText("-15 dB");
                } else {
                    this.activity.label512Hz.setText("-" + (16 - this.activity.gainLevel512Hz) + " dB");
                }
            } else if (this.activity.gainLevel512Hz > 16) {
                this.activity.label512Hz.setText("+" + (this.activity.gainLevel512Hz - 16) + " dB");
            }

            // 1 kHz label: 16 shows "0 dB" with no sign, and 17 shows "+1 dB".
            if (this.activity.gainLevel1kHz == 16) {
                this.activity.label1kHz.setText("0 dB");
            } else if (this.activity.gainLevel1kHz < 16) {
                if (this.activity.gainLevel1kHz == 0) {
                    this.activity.label1kHz.setText("-15 dB");
                } else {
                    this.activity.label1kHz.setText("-" + (16 - this.activity.gainLevel1kHz) + " dB");
                }
            } else if (this.activity.gainLevel1kHz > 16) {
                this.activity.label1kHz.setText("+" + (this.activity.gainLevel1kHz - 16) + " dB");
            }

            // 2 kHz label: 20 shows "+4 dB" and 9 shows "-7 dB".
            if (this.activity.gainLevel2kHz == 16) {
                this.activity.label2kHz.setText("0 dB");
            } else if (this.activity.gainLevel2kHz < 16) {
                if (this.activity.gainLevel2kHz == 0) {
                    this.activity.label2kHz.setText("-15 dB");
                } else {
                    this.activity.label2kHz.setText("-" + (16 - this.activity.gainLevel2kHz) + " dB");
                }
            } else if (this.activity.gainLevel2kHz > 16) {
                this.activity.label2kHz.setText("+" + (this.activity.gainLevel2kHz - 16) + " dB");
            }

            // 4100 Hz label: 8 shows "-8 dB" and 24 shows "+8 dB".
            if (this.activity.gainLevel4_1kHz == 16) {
                this.activity.label4_1kHz.setText("0 dB");
            } else if (this.activity.gainLevel4_1kHz < 16) {
                if (this.activity.gainLevel4_1kHz == 0) {
                    this.activity.label4_1kHz.setText("-15 dB");
                } else {
                    this.activity.label4_1kHz.setText("-" + (16 - this.activity.gainLevel4_1kHz) + " dB");
                }
            } else if (this.activity.gainLevel4_1kHz > 16) {
                this.activity.label4_1kHz.setText("+" + (this.activity.gainLevel4_1kHz - 16) + " dB");
            }

            // 8200 Hz label: 17 shows "+1 dB" and 15 shows "-1 dB".
            if (this.activity.gainLevel8_2kHz == 16) {
                this.activity.label8_2kHz.setText("0 dB");
            } else if (this.activity.gainLevel8_2kHz < 16) {
                if (this.activity.gainLevel8_2kHz == 0) {
                    this.activity.label8_2kHz.setText("-15 dB");
                } else {
                    this.activity.label8_2kHz.setText("-" + (16 - this.activity.gainLevel8_2kHz) + " dB");
                }
            } else if (this.activity.gainLevel8_2kHz > 16) {
                this.activity.label8_2kHz.setText("+" + (this.activity.gainLevel8_2kHz - 16) + " dB");
            }

            // 16400 Hz label, last of the ten: 6 shows "-10 dB" and 26 shows "+10 dB".
            if (this.activity.gainLevel16_4kHz == 16) {
                this.activity.label16_4kHz.setText("0 dB");
            } else if (this.activity.gainLevel16_4kHz < 16) {
                if (this.activity.gainLevel16_4kHz == 0) {
                    this.activity.label16_4kHz.setText("-15 dB");
                } else {
                    this.activity.label16_4kHz.setText("-" + (16 - this.activity.gainLevel16_4kHz) + " dB");
                }
            } else if (this.activity.gainLevel16_4kHz > 16) {
                this.activity.label16_4kHz.setText("+" + (this.activity.gainLevel16_4kHz - 16) + " dB");
            }
        } else {
            // Any other position is a stored preset whose gains are read from the preset adapter's
            // item at that position.
            try {
                // The item is taken as a Cursor for this row, and each gain column is looked up by
                // name.
                Cursor cursor = (Cursor) activity.presetAdapter.getItem(position);
                // Columns map to fields in band order, from eq_32_hz into gainLevel32Hz up to
                // eq_16400_hz into gainLevel16_4kHz. Each value is used unchanged as slider
                // progress, so eq_1000_hz holding 19 puts the 1 kHz slider at 19.
                this.activity.gainLevel32Hz = cursor.getInt(cursor.getColumnIndex("eq_32_hz"));
                this.activity.gainLevel64Hz = cursor.getInt(cursor.getColumnIndex("eq_64_hz"));
                this.activity.gainLevel128Hz = cursor.getInt(cursor.getColumnIndex("eq_128_hz"));
                this.activity.gainLevel256Hz = cursor.getInt(cursor.getColumnIndex("eq_256_hz"));
                this.activity.gainLevel512Hz = cursor.getInt(cursor.getColumnIndex("eq_512_hz"));
                this.activity.gainLevel1kHz = cursor.getInt(cursor.getColumnIndex("eq_1000_hz"));
                this.activity.gainLevel2kHz = cursor.getInt(cursor.getColumnIndex("eq_2000_hz"));
                this.activity.gainLevel4_1kHz = cursor.getInt(cursor.getColumnIndex("eq_4100_hz"));
                this.activity.gainLevel8_2kHz = cursor.getInt(cursor.getColumnIndex("eq_8200_hz"));
                this.activity.gainLevel16_4kHz = cursor.getInt(cursor.getColumnIndex("eq_16400_hz"));
            } catch (Exception e) {
                // If any read throws, the remaining reads are skipped. Bands read before the
                // failure take the preset's values, later bands keep their earlier values, and the
                // sliders and labels below are still updated.
                e.printStackTrace();
            }

            // Unlike position 0, these calls can move the sliders. A slider's change listener,
            // such as EqSeekBarChangeListener for 32 Hz, then runs with fromUser false: it sets
            // the equalizer band and chart while the spinner stays on this preset.
            this.activity.slider32Hz.setProgress(this.activity.gainLevel32Hz);
            this.activity.slider64Hz.setProgress(this.activity.gainLevel64Hz);
            this.activity.slider128Hz.setProgress(this.activity.gainLevel128Hz);
            this.activity.slider256Hz.setProgress(this.activity.gainLevel256Hz);
            this.activity.slider512Hz.setProgress(this.activity.gainLevel512Hz);
            this.activity.slider1kHz.setProgress(this.activity.gainLevel1kHz);
            this.activity.slider2kHz.setProgress(this.activity.gainLevel2kHz);
            this.activity.slider4_1kHz.setProgress(this.activity.gainLevel4_1kHz);
            this.activity.slider8_2kHz.setProgress(this.activity.gainLevel8_2kHz);
            this.activity.slider16_4kHz.setProgress(this.activity.gainLevel16_4kHz);

            // Labels follow the preset's values by the same rule as above; for example, eq_32_hz
            // stored as 16 reads "0 dB".
            if (this.activity.gainLevel32Hz == 16) {
                this.activity.label32Hz.setText("0 dB");
            } else if (this.activity.gainLevel32Hz < 16) {
                // A stored 0 also shows the fixed "-15 dB", not "-16 dB".
                if (this.activity.gainLevel32Hz == 0) {
                    this.activity.label32Hz.setText("-15 dB");
                } else {
                    this.activity.label32Hz.setText("-" + (16 - this.activity.gainLevel32Hz) + " dB");
                }
            } else if (this.activity.gainLevel32Hz > 16) {
                this.activity.label32Hz.setText("+" + (this.activity.gainLevel32Hz - 16) + " dB");
            }

            // 64 Hz: a stored 10 reads "-6 dB".
            if (this.activity.gainLevel64Hz == 16) {
                this.activity.label64Hz.setText("0 dB");
            } else if (this.activity.gainLevel64Hz < 16) {
                if (this.activity.gainLevel64Hz == 0) {
                    this.activity.label64Hz.setText("-15 dB");
                } else {
                    this.activity.label64Hz.setText("-" + (16 - this.activity.gainLevel64Hz) + " dB");
                }
            } else if (this.activity.gainLevel64Hz > 16) {
                this.activity.label64Hz.setText("+" + (this.activity.gainLevel64Hz - 16) + " dB");
            }

            // 128 Hz: a stored 22 reads "+6 dB".
            if (this.activity.gainLevel128Hz == 16) {
                this.activity.label128Hz.setText("0 dB");
            } else if (this.activity.gainLevel128Hz < 16) {
                if (this.activity.gainLevel128Hz == 0) {
                    this.activity.label128Hz.setText("-15 dB");
                } else {
                    this.activity.label128Hz.setText("-" + (16 - this.activity.gainLevel128Hz) + " dB");
                }
            } else if (this.activity.gainLevel128Hz > 16) {
                this.activity.label128Hz.setText("+" + (this.activity.gainLevel128Hz - 16) + " dB");
            }

            // 256 Hz: a stored 16 reads "0 dB".
            if (this.activity.gainLevel256Hz == 16) {
                this.activity.label256Hz.setText("0 dB");
            } else if (this.activity.gainLevel256Hz < 16) {
                if (this.activity.gainLevel256Hz == 0) {
                    this.activity.label256Hz.setText("-15 dB");
                } else {
                    this.activity.label256Hz.setText("-" + (16 - this.activity.gainLevel256Hz) + " dB");
                }
            } else if (this.activity.gainLevel256Hz > 16) {
                this.activity.label256Hz.setText("+" + (this.activity.gainLevel256Hz - 16) + " dB");
            }

            // 512 Hz: a stored 3 reads "-13 dB".
            if (this.activity.gainLevel512Hz == 16) {
                this.activity.label512Hz.setText("0 dB");
            } else if (this.activity.gainLevel512Hz < 16) {
                if (this.activity.gainLevel512Hz == 0) {
                    this.activity.label512Hz.setText("-15 dB");
                } else {
                    this.activity.label512Hz.setText("-" + (16 - this.activity.gainLevel512Hz) + " dB");
                }
            } else if (this.activity.gainLevel512Hz > 16) {
                this.activity.label512Hz.setText("+" + (this.activity.gainLevel512Hz - 16) + " dB");
            }

            // 1 kHz: a stored 32 reads "+16 dB".
            if (this.activity.gainLevel1kHz == 16) {
                this.activity.label1kHz.setText("0 dB");
            } else if (this.activity.gainLevel1kHz < 16) {
                if (this.activity.gainLevel1kHz == 0) {
                    this.activity.label1kHz.setText("-15 dB");
                } else {
                    this.activity.label1kHz.setText("-" + (16 - this.activity.gainLevel1kHz) + " dB");
                }
            } else if (this.activity.gainLevel1kHz > 16) {
                this.activity.label1kHz.setText("+" + (this.activity.gainLevel1kHz - 16) + " dB");
            }

            // 2 kHz: a stored 0 and a stored 1 both read "-15 dB".
            if (this.activity.gainLevel2kHz == 16) {
                this.activity.label2kHz.setText("0 dB");
            } else if (this.activity.gainLevel2kHz < 16) {
                if (this.activity.gainLevel2kHz == 0) {
                    this.activity.label2kHz.setText("-15 dB");
                } else {
                    this.activity.label2kHz.setText("-" + (16 - this.activity.gainLevel2kHz) + " dB");
                }
            } else if (this.activity.gainLevel2kHz > 16) {
                this.activity.label2kHz.setText("+" + (this.activity.gainLevel2kHz - 16) + " dB");
            }

            // 4100 Hz: a stored 11 reads "-5 dB".
            if (this.activity.gainLevel4_1kHz == 16) {
                this.activity.label4_1kHz.setText("0 dB");
            } else if (this.activity.gainLevel4_1kHz < 16) {
                if (this.activity.gainLevel4_1kHz == 0) {
                    this.activity.label4_1kHz.setText("-15 dB");
                } else {
                    this.activity.label4_1kHz.setText("-" + (16 - this.activity.gainLevel4_1kHz) + " dB");
                }
            } else if (this.activity.gainLevel4_1kHz > 16) {
                this.activity.label4_1kHz.setText("+" + (this.activity.gainLevel4_1kHz - 16) + " dB");
            }

            // 8200 Hz: a stored 24 reads "+8 dB".
            if (this.activity.gainLevel8_2kHz == 16) {
                this.activity.label8_2kHz.setText("0 dB");
            } else if (this.activity.gainLevel8_2kHz < 16) {
                if (this.activity.gainLevel8_2kHz == 0) {
                    this.activity.label8_2kHz.setText("-15 dB");
                } else {
                    this.activity.label8_2kHz.setText("-" + (16 - this.activity.gainLevel8_2kHz) + " dB");
                }
            } else if (this.activity.gainLevel8_2kHz > 16) {
                this.activity.label8_2kHz.setText("+" + (this.activity.gainLevel8_2kHz - 16) + " dB");
            }

            // 16400 Hz: a stored 13 reads "-3 dB".
            if (this.activity.gainLevel16_4kHz == 16) {
                this.activity.label16_4kHz.setText("0 dB");
            } else if (this.activity.gainLevel16_4kHz < 16) {
                if (this.activity.gainLevel16_4kHz == 0) {
                    this.activity.label16_4kHz.setText("-15 dB");
                } else {
                    this.activity.label16_4kHz.setText("-" + (16 - this.activity.gainLevel16_4kHz) + " dB");
                }
            } else if (this.activity.gainLevel16_4kHz > 16) {
                this.activity.label16_4kHz.setText("+" + (this.activity.gainLevel16_4kHz - 16) + " dB");
            }
        }
        // Runs after either branch, including after a cursor read failure, so the delete button
        // follows every selection, position 0 included.
        this.activity.updateDeleteButton();
    }

    /**
     * Nothing changes when the selection clears; the sliders, labels, gain fields and
     * presetPosition keep their last values.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
