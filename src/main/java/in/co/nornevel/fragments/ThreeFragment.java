/*
 * Runs a roulette spin each time the start view is tapped. actionRoulette picks a random slot and
 * a turn count, stores the slot's 1-based position as score, and animates the wheel image to it.
 * When the animation ends, numbersMap turns that position into the wheel number: 0 or 00 opens a
 * loss dialog, and any other number opens a win dialog with a two-minute countdown and a share
 * button. onActivityResult counts each successful share, and at ten it switches the host
 * FirstActivity to the Redeem tab.
 */
package in.co.nornevel.fragments;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import in.co.nornevel.Activities.FirstActivity;
import in.co.nornevel.R;

import java.util.HashMap;
import java.util.Random;

public class ThreeFragment extends Fragment {

    private View view;
    /**
     * Keys are the positions "1" to "38" produced by actionRoulette; values are strings so "0" and
     * "00" stay distinct.
     */
    private HashMap<String, String> numbersMap = new HashMap<>();
    private ImageView imageRoulette;
    /**
     * Written by actionRoulette before the animation starts and read when it ends and in
     * submitDialog.
     */
    private String score = "0";
    /**
     * The current result dialog, if any; each new dialog replaces it, and it is dismissed before
     * the next result or after the tenth share.
     */
    private Dialog dialog = null;

    private int CALLBACK_REQUEST = 1;
    private TextView start;
    /**
     * Counts successful shares in this fragment instance; reaching ten triggers the switch to the
     * Redeem tab.
     */
    private int count = 0;


    public static ThreeFragment newInstance(int page, String title) {

        ThreeFragment threeFragment = new ThreeFragment();
        Bundle args = new Bundle();
        args.putInt("someInt", page);
        args.putString("someTitle", title);
        threeFragment.setArguments(args);
        return threeFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_three, container, false);

        // Map each wheel position to the number printed on the wheel
        setNumbers();

        imageRoulette = view.findViewById(R.id.image_roulette);
        start = view.findViewById(R.id.start);

        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionRoulette();
            }
        });

        return view;
    }

    public void actionRoulette() {
        // 38 slots share the full turn, so one slot is 360 / 38 degrees wide.
        float corner = 360f / 38;
        // A multiple of one slot's width from 0 to about 350.5 degrees, one step per slot.
        float randPosition = corner * (new Random()).nextInt(38);
        long TIME_IN_WHEEL = 1000L;
        // Adds 5 to 8 full turns so the wheel visibly spins; the turns do not change the landing
        // slot, which depends only on randPosition.
        int randRotation = 5 + (new Random()).nextInt(4);
        float truePosition = randRotation * 360 + randPosition;


        // TIME_IN_WHEEL / 360 is long division and equals 2, so each extra degree adds 2 ms. For
        // example, 6 turns with randPosition 94.7 (slot index 10) give truePosition 2254.7 and
        // totalTime 6000 + 189 = 6189 ms.
        long totalTime = randRotation * TIME_IN_WHEEL + (long) ((TIME_IN_WHEEL / 360) * randPosition);


        // Dividing by the slot width recovers the random index 0 to 37, and rounding absorbs float
        // error; adding one gives the numbersMap key. For index 10, randPosition is about 94.74,
        // val is 10 and score is "11", which maps to "18", a win.
        int val = Math.round(randPosition / corner);
        score = String.valueOf(val + 1);

        Log.d("ROULETTE_ACTION", "randPosition : " + randPosition + " randRotation : " + randRotation + " totalTime : " + totalTime + " truePosition : " + truePosition + " Score : " + score);


        // Rotation starts from 0 on every spin, so each spin begins from the unrotated image; the
        // decelerating motion lasts between 5000 and about 8701 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(imageRoulette, "rotation", 0, truePosition);
        animator.setDuration(totalTime);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                // Disabling start for the whole animation stops a second tap from overwriting
                // score mid-spin.
                imageRoulette.setEnabled(false);
                start.setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                imageRoulette.setEnabled(true);
                start.setEnabled(true);

                // Any dialog from an earlier spin is closed before a new one replaces the field.
                if (dialog != null)
                    dialog.dismiss();

                // Positions "1" and "20" hold 0 and 00, so two of the 38 slots lose.
                String won = numbersMap.get(score);
                if ("0".equalsIgnoreCase(won) || "00".equalsIgnoreCase(won)) {
                    lossDialog();
                } else {
                    submitDialog();
                }

                // Show an ad 3 seconds after showing the result
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The fragment may have left its activity by now, e.g. on a tab switch.
                        if (getActivity() != null)
                            ((FirstActivity) getActivity()).loadAdsIntertial();
                    }
                }, 3000);


            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });


        animator.start();

    }

    /**
     * Fills the 38 position entries; onCreateView calls it, so a rebuilt view refills the same
     * keys.
     */
    private void setNumbers() {
        numbersMap.put("1", "0");
        numbersMap.put("2", "2");
        numbersMap.put("3", "14");
        numbersMap.put("4", "35");
        numbersMap.put("5", "23");
        numbersMap.put("6", "4");
        numbersMap.put("7", "16");
        numbersMap.put("8", "33");
        numbersMap.put("9", "21");
        numbersMap.put("10", "6");
        numbersMap.put("11", "18");
        numbersMap.put("12", "31");
        numbersMap.put("13", "19");
        numbersMap.put("14", "8");
        numbersMap.put("15", "12");
        numbersMap.put("16", "29");
        numbersMap.put("17", "25");
        numbersMap.put("18", "10");
        numbersMap.put("19", "27");
        numbersMap.put("20", "00");
        numbersMap.put("21", "1");
        numbersMap.put("22", "13");
        numbersMap.put("23", "36");
        numbersMap.put("24", "24");
        numbersMap.put("25", "3");
        numbersMap.put("26", "15");
        numbersMap.put("27", "34");
        numbersMap.put("28", "22");
        numbersMap.put("29", "5");
        numbersMap.put("30", "17");
        numbersMap.put("31", "32");
        numbersMap.put("32", "20");
        numbersMap.put("33", "7");
        numbersMap.put("34", "11");
        numbersMap.put("35", "30");
        numbersMap.put("36", "26");
        numbersMap.put("37", "9");
        numbersMap.put("38", "28");
    }

    private void submitDialog() {

        // Not cancelable, so back or an outside tap does not close it; the countdown's finish or
        // the tenth share does.
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.share_dialog);
        TextView sub_text = dialog.findViewById(R.id.sub_text);
        TextView timer = dialog.findViewById(R.id.timer);
        TextView dialogButton = dialog.findViewById(R.id.close_dialog);


        // Counts down two minutes in one-second ticks, showing whole seconds left. On finish it
        // closes the dialog and tries the interstitial, and any exception, such as from a missing
        // activity, is caught and printed.
        new CountDownTimer(120000, 1000) {
            public void onTick(long millisUntilFinished) {
                timer.setText("Seconds remaining : " + millisUntilFinished / 1000);
            }

            public void onFinish() {
                try {
                    dialog.dismiss();
                    ((FirstActivity) getActivity()).loadAdsIntertial();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }.start();

        try {
            // Puts the won number, looked up in numbersMap by the current score, into the win
            // message.
            sub_text.setText("आपने " + numbersMap.get(score) + " रुपये जीते हैं ");
        } catch (Exception e) {
            e.printStackTrace();
        }


        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In the win dialog this button starts a share instead of closing, so the dialog
                // stays open across repeated shares.
                openShare();
            }
        });

        dialog.show();
    }

    private void lossDialog() {

        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.loss_dialog);

        TextView dialogButton = dialog.findViewById(R.id.close_dialog);

        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }


    /*-------------------------- Code for social sharing-----------*/
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a share with this request code that returns RESULT_OK counts. For example, the
        // third counted share shows "You have shared 3, Now 7 remaining" and tries the
        // interstitial two seconds later.
        if (requestCode == CALLBACK_REQUEST && resultCode == Activity.RESULT_OK) {
            count++;
            if (count < 10) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null)
                            ((FirstActivity) getActivity()).loadAdsIntertial();
                    }
                }, 2000);
                Toast.makeText(getActivity(), "You have shared " + count + ", Now " + (10 - count) + " remaining", Toast.LENGTH_LONG).show();
            } else {
                // The tenth share closes the win dialog and hands over to the Redeem tab, which
                // also tries the interstitial.
                if (dialog != null) {
                    dialog.dismiss();
                }

                ((FirstActivity) getActivity()).callRedeem();
            }
        }
    }

    private void openShare() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.sharing_message));
        // Starting the chooser from the fragment sends its result back to this fragment's
        // onActivityResult under CALLBACK_REQUEST.
        startActivityForResult(Intent.createChooser(sharingIntent, "Share using"), CALLBACK_REQUEST);
    }

}
