/*
 * Robolectric tests of the hundred-cell drill on MainActivity, and of Hyakumasu2 driven directly.
 * The screen uses fixed ids: cells 1 to 100 laid out ten per row, the operator at 1000, top
 * headers 1001 to 1010 and left headers 1011 to 1020. Cell n therefore answers top header 1001 +
 * (n - 1) % 10 with left header 1011 + (n - 1) / 10. The tests type through the on-screen keys,
 * fill cells with computed answers, press the check button and read the result dialog. They also
 * check that new questions keep their headers distinct and inside the chosen range.
 */
package click.nobiru.hyakumasu_yoko1;

import static click.nobiru.hyakumasu_yoko1.Screen.click;
import static click.nobiru.hyakumasu_yoko1.Screen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Color;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class DrillTest {

    @Test
    public void startShowsEmptyCellsNumberedHeadersAndFocusOnCellOne() {
        MainActivity activity = Screen.start();
        for (int id = 1; id <= 100; id++) {
            assertEquals("", text(activity, id));
        }
        assertEquals("＋", text(activity, 1000));
        // The default range at start is 1 to 21.
        assertHeadersWithin(activity, 1, 21);
        assertEquals(1, activity.getCurrentFocus().getId());
    }

    @Test
    public void keysTypeDeleteAndMoveTheFocusWithWrapAround() {
        MainActivity activity = Screen.start();
        click(activity, R.id.button3, 1);
        click(activity, R.id.button4, 1);
        assertEquals("34", text(activity, 1));
        click(activity, R.id.buttonDelet, 1);
        assertEquals("", text(activity, 1));

        // Vertical moves run down the columns and wrap into the neighbouring column. Up from cell
        // 1 lands on 100, and three rights from 1 reach 4. Up from 4 then wraps to the bottom of
        // column 3, cell 93, and down from 93 wraps to the top of column 4, cell 4.
        click(activity, R.id.buttonUp, 1);
        assertEquals(100, activity.getCurrentFocus().getId());
        click(activity, R.id.buttonRight, 1);
        assertEquals(1, activity.getCurrentFocus().getId());
        click(activity, R.id.buttonLeft, 1);
        assertEquals(100, activity.getCurrentFocus().getId());
        click(activity, R.id.buttonDown, 1);
        assertEquals(1, activity.getCurrentFocus().getId());
        click(activity, R.id.buttonRight, 3);
        click(activity, R.id.buttonUp, 1);
        assertEquals(93, activity.getCurrentFocus().getId());
        click(activity, R.id.buttonDown, 1);
        assertEquals(4, activity.getCurrentFocus().getId());
        // Down from 90, the end of row nine, is a plain step to 100.
        activity.findViewById(90).requestFocus();
        click(activity, R.id.buttonDown, 1);
        assertEquals(100, activity.getCurrentFocus().getId());
    }

    @Test
    public void checkMarksEachCellAndTheDialogCountsAndSetsTheNextQuestion() {
        MainActivity activity = Screen.start();
        for (int id = 1; id <= 100; id++) {
            // For example, cell 23 pairs top header 1003 with left header 1013.
            int top = header(activity, 1001 + (id - 1) % 10);
            int left = header(activity, 1011 + (id - 1) / 10);
            cell(activity, id).setText(String.valueOf(top + left));
        }
        // Cell 2 gets a trailing 1, so its answer is wrong. Cell 3 is left blank, which the check
        // marks with ×. The other 98 cells stay right.
        cell(activity, 2).append("1");
        cell(activity, 3).setText("");
        click(activity, R.id.buttonAnsChack, 1);

        assertEquals(Color.BLACK, cell(activity, 1).getCurrentTextColor());
        assertEquals(Color.RED, cell(activity, 2).getCurrentTextColor());
        assertEquals(Color.RED, cell(activity, 3).getCurrentTextColor());
        assertEquals("×", text(activity, 3));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(dialog).getMessage().toString();
        // The message counts 98 right and 2 wrong and ends with a whole number of seconds.
        assertTrue(message, message.matches("正解 =  98\n不正解 =  2\nタイム =  \\d+ 秒"));

        // A digit typed into a cell marked wrong starts it afresh.
        cell(activity, 2).requestFocus();
        click(activity, R.id.button5, 1);
        assertEquals("5", text(activity, 2));
        assertEquals(Color.BLACK, cell(activity, 2).getCurrentTextColor());

        // The neutral button sets the next question: the cells empty and focus returns to cell 1.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        Screen.idle();
        assertEquals("", text(activity, 2));
        assertEquals("", text(activity, 3));
        assertEquals(1, activity.getCurrentFocus().getId());
    }

    @Test
    public void nextQuestionDrawsFromTheSpinnersRangeWidenedWhenTooNarrow() {
        MainActivity activity = Screen.start();
        // 30 to 60 holds enough numbers, so the range is used as chosen.
        select(activity, R.id.spinner1, "30");
        select(activity, R.id.spinner2, "60");
        click(activity, R.id.buttonNextQuestion, 1);
        assertHeadersWithin(activity, 30, 60);

        // 50 to 21 holds too few numbers: max becomes min + 11.
        select(activity, R.id.spinner1, "50");
        select(activity, R.id.spinner2, "21");
        click(activity, R.id.buttonNextQuestion, 1);
        assertHeadersWithin(activity, 50, 61);

        // Subtraction without negatives draws two halves of 11 numbers: 10 to 21 becomes 10 to 30.
        Hyakumasu minus = new Hyakumasu(activity);
        // enzanshiNum 1 selects subtraction that never goes negative, and spinner 2 still reads 21
        // here.
        minus.enzanshiNum = 1;
        select(activity, R.id.spinner1, "10");
        minus.setQuestion(minus.min, minus.max, "－");
        assertTopNotBelowLeft(activity, 10, 30);
    }

    @Test
    public void hyakumasu2BuildsTypesMovesAndScoresEachOperator() {
        MainActivity activity = Screen.start();
        Hyakumasu2 hyakumasu2 = new Hyakumasu2(activity);
        // A fresh Hyakumasu2 starts with addition on the range 1 to 11.
        hyakumasu2.onClickStart(null);
        assertEquals("＋", text(activity, 1000));
        assertHeadersWithin(activity, 1, 11);

        Button key = new Button(activity);
        key.setText("7");
        hyakumasu2.onClickNum(key);
        hyakumasu2.onClickNum(key);
        assertEquals("77", text(activity, 1));
        key.setText("→");
        hyakumasu2.onClickArrow(key);
        assertEquals(2, activity.getCurrentFocus().getId());
        key.setText("↑");
        // Up from cell 2 wraps to the bottom of column 1, cell 91, by the same rule as the main
        // screen.
        hyakumasu2.onClickArrow(key);
        assertEquals(91, activity.getCurrentFocus().getId());

        for (String operator : new String[]{"＋", "－", "×", "÷"}) {
            hyakumasu2.enzanshi = operator;
            for (int id = 1; id <= 100; id++) {
                int top = header(activity, 1001 + (id - 1) % 10);
                int left = header(activity, 1011 + (id - 1) / 10);
                // ÷ uses Java integer division, so the checker is expected to accept the truncated
                // quotient: 7 / 3 gives 2.
                int answer = operator.equals("＋") ? top + left : operator.equals("－") ? top - left
                        : operator.equals("×") ? top * left : top / left;
                cell(activity, id).setText(String.valueOf(answer));
            }
            hyakumasu2.onClickAnsCheck(null);
            String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
            assertTrue(operator + message, message.startsWith("正解 =  100\n不正解 =  0\n"));
        }

        hyakumasu2.enzanshiNum = 1;     // subtraction without negatives, on the default 1 to 11
        hyakumasu2.onClickStart(null);
        assertTopNotBelowLeft(activity, 1, 21);
    }

    private static void assertTopNotBelowLeft(MainActivity activity, int min, int max) {
        assertHeadersWithin(activity, min, max);
        for (int top = 1001; top <= 1010; top++) {
            for (int left = 1011; left <= 1020; left++) {
                // Every top header being at least every left header keeps each top minus left
                // answer non-negative.
                assertTrue(top + " < " + left, header(activity, top) >= header(activity, left));
            }
        }
    }

    /** Each header group holds ten different numbers within the range. */
    private static void assertHeadersWithin(MainActivity activity, int min, int max) {
        for (int first : new int[]{1001, 1011}) {
            Set<Integer> numbers = new HashSet<>();
            for (int id = first; id < first + 10; id++) {
                int number = header(activity, id);
                assertTrue(id + ": " + number, min <= number && number <= max);
                numbers.add(number);
            }
            // Ten numbers in the set means no header repeats within its group.
            assertEquals(10, numbers.size());
        }
    }

    private static int header(MainActivity activity, int id) {
        // A blank header makes parseInt throw NumberFormatException, which fails the test.
        return Integer.parseInt(text(activity, id));
    }

    private static EditText cell(MainActivity activity, int id) {
        return activity.findViewById(id);
    }

    private static void select(MainActivity activity, int spinnerId, String item) {
        Spinner spinner = activity.findViewById(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++) {
            // Every matching item is selected in turn, so the last match wins. With no match, the
            // selection stays as it was.
            if (spinner.getItemAtPosition(i).toString().equals(item)) {
                spinner.setSelection(i);
            }
        }
    }
}
