/*
 * A vertical strip with one button for each added DebugFunction. A tap runs the function and
 * toasts its returned string, or the exception's text if it throws. isToolEnabled reads the
 * boolean "debug_tool", which defaults to false.
 */
package framework.app.widget;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.melvaren.net.base.DebugFunction;

import lib.base.util.prefs.SpUtils;

/**
 * 调试工具：每个调试功能一个按钮，点击后提示其结果；SpUtils "debug_tool" 打开
 */
public class DebugToolView extends LinearLayout {

    public DebugToolView(AppCompatActivity activity) {
        super(activity);
        setOrientation(VERTICAL);
    }

    public static boolean isToolEnabled() {
        return SpUtils.getInstance().getBoolean("debug_tool", false);
    }

    public DebugToolView getDebugTool() {
        return this;
    }

    public void addFunction(final DebugFunction function) {
        Button button = new Button(getContext());
        // Labels count from 1 in add order, so the third button added reads "F3"; all child views
        // are counted, so views added by other means shift the numbers.
        button.setText("F" + (getChildCount() + 1));
        button.setOnClickListener(v -> {
            String result;
            try {
                // Runs on the UI thread when the button is clicked, so a slow function blocks the
                // screen.
                result = function.call();
            } catch (Exception e) {
                result = e.toString();
            }
            Toast.makeText(getContext(), result, Toast.LENGTH_SHORT).show();
        });
        addView(button);
    }
}
