/* Stand-in for the rating-dialog library, which no registry here serves: a plain dialog that asks
 * for stars and, below the threshold, for written feedback. */
package e.a.a.g_2;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;

/** Builds the rating dialog. */
public class c_2 {
    /** Hears the feedback that a low rating leads to. */
    public interface a {
        void a(String feedback);
    }

    private final Context context;
    private float threshold;
    private int session;
    private a listener;

    public c_2(Context context) {
        this.context = context;
    }

    /** Sets the rating below which feedback is asked for. */
    public c_2 D(float threshold) {
        this.threshold = threshold;
        return this;
    }

    /** Sets how many calls of show() it takes for the dialog to appear once. */
    public c_2 C(int session) {
        this.session = session;
        return this;
    }

    /** Sets the feedback listener. */
    public c_2 B(a listener) {
        this.listener = listener;
        return this;
    }

    /** Builds the dialog; its show() counts the calls and appears on every session-th one. */
    public Dialog z() {
        final SharedPreferences preferences = context.getSharedPreferences("RatingDialog", Context.MODE_PRIVATE);
        final Dialog dialog = new Dialog(context) {
            @Override
            public void show() {
                int count = preferences.getInt("session_count", 0) + 1;
                preferences.edit().putInt("session_count", count).apply();
                if (count % session == 0) {
                    super.show();
                }
            }
        };
        final RatingBar ratingBar = new RatingBar(context);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1);
        final EditText feedbackText = new EditText(context);
        feedbackText.setHint("Tell us what we can do better");
        final Button submitButton = new Button(context);
        submitButton.setText("Submit");
        feedbackText.setVisibility(View.GONE);
        submitButton.setVisibility(View.GONE);

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar bar, float rating, boolean fromUser) {
                if (rating < threshold) {
                    dialog.setTitle("Feedback");
                    bar.setVisibility(View.GONE);
                    feedbackText.setVisibility(View.VISIBLE);
                    submitButton.setVisibility(View.VISIBLE);
                } else {
                    dialog.dismiss();
                }
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.a(feedbackText.getText().toString());
                dialog.dismiss();
            }
        });

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(ratingBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.addView(feedbackText);
        layout.addView(submitButton);
        dialog.setTitle("How would you rate this app?");
        dialog.setContentView(layout);
        return dialog;
    }
}
