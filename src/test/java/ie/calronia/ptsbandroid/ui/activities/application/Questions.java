/*
 * Answers the question pager of the credit card and overdraft screens as a user would. current
 * finds the question view in the first visible item of the RecyclerView the ViewSwitcher shows.
 * type, choose, pick and ok act on that view, each followed by pass so delayed view work runs on
 * the idled main looper. answerUntil repeats this, picking an action by question type and the
 * answer map, until the screen starts another activity, a stop text appears, or 40 steps are used.
 * No state is kept between calls; everything is read from the activity.
 */
package ie.calronia.ptsbandroid.ui.activities.application;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.Screens;
import ie.calronia.ptsbandroid.base.view.question.PtsbQuestionBaseView;
import ie.calronia.ptsbandroid.base.view.question.PtsbQuestionEditView;
import ie.calronia.ptsbandroid.base.view.question.PtsbQuestionCommitmentsView;
import ie.calronia.ptsbandroid.base.view.question.PtsbQuestionDatePickerView;
import org.robolectric.shadows.ShadowDialog;
import ie.calronia.ptsbandroid.base.view.question.PtsbQuestionEmploymentDetailsView;
import ie.calronia.ptsbandroid.base.view.field.PtsbFieldDropDownSelectorView;
import ie.calronia.ptsbandroid.base.view.PtsbListItemView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import ie.calronia.ptsbandroid.base.view.question.PtsbQuestionGridSelectorView;

import java.time.Duration;
import java.util.Map;

/** Answers the question pager of the credit card and overdraft applications as a user does. */
final class Questions {

    private Questions() {
    }

    /** The question on screen: the first shown item of the list the switcher shows. */
    static PtsbQuestionBaseView current(Activity screen) {
        ViewSwitcher switcher = screen.findViewById(R.id.vViewFlipper);
        RecyclerView list = (RecyclerView) switcher.getCurrentView();
        // The list's layout manager is cast to LinearLayoutManager to find the first visible
        // position, and the item view there is searched for the question.
        int first = ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition();
        View item = list.getLayoutManager().findViewByPosition(first);
        return find(item);
    }

    /**
     * Depth-first: the view itself, then its children in order. The first question view found
     * wins, and null means the subtree holds none.
     */
    private static PtsbQuestionBaseView find(View view) {
        if (view instanceof PtsbQuestionBaseView) {
            return (PtsbQuestionBaseView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                PtsbQuestionBaseView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Reads the question's text from tvQuestionText; answerUntil matches answer keys and the stop
     * text against it.
     */
    static String text(PtsbQuestionBaseView question) {
        return ((TextView) question.findViewById(R.id.tvQuestionText)).getText().toString();
    }

    /** Lets the delays of the question views (validation, option taps, scrolling) pass. */
    static void pass() throws InterruptedException {
        // Advances 1.2 seconds of simulated time on the main looper, then settles; callers read
        // the result of a tap only after this.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        Screens.settle();
    }

    /** Types into an edit question and lets its delayed check run. */
    static void type(PtsbQuestionBaseView question, String value) throws InterruptedException {
        ((PtsbQuestionEditView) question).setEditText(value);
        pass();
    }

    /** Taps the option of a grid question with the tag (the option's key). */
    static void choose(PtsbQuestionBaseView question, String tag) throws InterruptedException {
        // Clicks every child whose tag equals the given tag, not just the first. If none matches,
        // nothing is clicked and the question stays unanswered.
        ViewGroup grid = question.findViewById(R.id.grid);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (tag.equals(grid.getChildAt(i).getTag())) {
                grid.getChildAt(i).performClick();
            }
        }
        pass();
    }

    /** Taps a drop-down field and, in the list it opens, the row showing the name. */
    static void pick(Activity screen, PtsbFieldDropDownSelectorView field, String name) throws InterruptedException {
        Screens.tap(screen, field.getSelectorView().findViewById(R.id.editText));
        pass();
        // The picker is the dialog fragment tagged "picker". Only its current child rows are
        // scanned, and the first whose name contains the text is clicked. With no match, nothing
        // is clicked.
        DialogFragment picker = (DialogFragment) ((FragmentActivity) screen).getSupportFragmentManager()
                .findFragmentByTag("picker");
        RecyclerView rows = picker.getDialog().findViewById(R.id.rv_options);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (((PtsbListItemView) rows.getChildAt(i)).getName().toString().contains(name)) {
                rows.getChildAt(i).performClick();
                break;
            }
        }
        pass();
    }

    /**
     * Presses OK without checking it is enabled; tests use this to show that a refused answer
     * leaves the pager where it was.
     */
    static void ok(PtsbQuestionBaseView question) throws InterruptedException {
        question.findViewById(R.id.btnOk).performClick();
        pass();
    }

    /**
     * Answers questions until the screen starts another one: an edit question gets the answer its
     * text maps to, a grid question the option the text maps to (else its first), others OK as
     * filled from the customer's data.
     */
    static void answerAll(Activity screen, Map<String, String> answers) throws InterruptedException {
        answerUntil(screen, answers, null);
    }

    /** As {@link #answerAll}, but stops on the first question whose text holds {@code stop}. */
    static void answerUntil(Activity screen, Map<String, String> answers, String stop) throws InterruptedException {
        // The loop ends once an activity start is pending, that is, the pager has handed over.
        // peek leaves that intent for the caller to follow. It also ends at the stop text, or
        // after 40 steps so a stuck question cannot loop forever.
        for (int step = 0; step < 40 && shadowOf(screen).peekNextStartedActivity() == null; step++) {
            PtsbQuestionBaseView question = current(screen);
            String text = text(question);
            if (stop != null && text.contains(stop)) {
                return;
            }
            // Every key contained in the text is tried, so when a text holds two keys, the later
            // one in the map's order supplies the answer.
            String answer = null;
            for (Map.Entry<String, String> entry : answers.entrySet()) {
                if (text.contains(entry.getKey())) {
                    answer = entry.getValue();
                }
            }
            // An edit question with no mapped answer skips this branch and, unless a later branch
            // applies, is confirmed with OK as it stands.
            if (question instanceof PtsbQuestionEditView && answer != null) {
                type(question, answer);
                ok(question);
            } else if (question instanceof PtsbQuestionGridSelectorView) {
                // With no mapped answer, the first option's title is passed as the tag.
                choose(question, answer != null ? answer
                        : ((PtsbQuestionGridSelectorView) question).getQuestionOptions().get(0).getTitle());
                // Choosing may already move the pager on or start the next activity, so OK is
                // pressed only when the same question is still shown with OK enabled.
                if (shadowOf(screen).peekNextStartedActivity() == null && current(screen) == question
                        && question.isOkEnabled()) {
                    ok(question);
                }
            } else if (question instanceof PtsbQuestionEmploymentDetailsView && !question.isOkEnabled()) {
                // Employment details are filled only while OK is off; one already complete falls
                // to the last branch and just gets OK.
                PtsbQuestionEmploymentDetailsView job = (PtsbQuestionEmploymentDetailsView) question;
                pick(screen, job.getRoleField(), answers.get("#role"));
                pick(screen, job.getIndustryField(), answers.get("#industry"));
                job.getEmployerField().getEditTextView().setText(answers.get("#employer"));
                pass();
                ok(question);
            } else if (question instanceof PtsbQuestionDatePickerView
                    && ((PtsbQuestionDatePickerView) question).getDatePickerEditView().getEditText().isEmpty()) {
                ((PtsbQuestionDatePickerView) question).getDatePickerEditView().getEditTextView().performClick();
                pass();
                // The latest dialog is taken as the date picker and confirmed with its positive
                // button, accepting whatever date it opened on.
                android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
                dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
                pass();
                ok(question);
            } else if (question instanceof PtsbQuestionCommitmentsView && answers.containsKey("#rent")) {
                ((PtsbQuestionCommitmentsView) question).getRentField().getEditTextView().setText(answers.get("#rent"));
                // Rent comes only from #rent; without that key the commitments question reaches
                // the last branch and is confirmed unchanged.
                pass();
                ok(question);
            } else {
                // Any other question, or one that failed a condition above, is confirmed as it
                // stands.
                ok(question);
            }
        }
    }
}
