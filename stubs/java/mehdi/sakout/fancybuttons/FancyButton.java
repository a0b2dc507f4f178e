/*
 * Stand-in for the FancyButton library's mehdi.sakout.fancybuttons.FancyButton: a clickable
 * LinearLayout holding a centred TextView (labelled by android:text in a layout), drawn as a
 * rounded GradientDrawable with a border, in another colour while pressed or focused.
 */
package mehdi.sakout.fancybuttons;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FancyButton extends LinearLayout {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private final TextView label;
    private int backgroundColor = Color.BLACK;
    private int focusBackgroundColor = Color.GRAY;
    private int radius;
    private int borderWidth;
    private int borderColor = Color.TRANSPARENT;

    public FancyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setClickable(true);
        setFocusable(true);

        label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.WHITE);
        label.setDuplicateParentStateEnabled(true);
        // Only android:text is read from the layout here. The library's FancyButton also reads its
        // own fancy: attributes, such as fb_defaultColor, fb_focusColor and fb_radius, but this
        // stub ignores them, so colours, corner radius and border can be set only through the
        // setters below.
        label.setText(attrs.getAttributeValue(ANDROID_NS, "text"));
        addView(label, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        updateBackground();
    }

    @Override
    public void setBackgroundColor(int color) {
        backgroundColor = color;
        updateBackground();
    }

    /** The background colour while the button is pressed or focused. */
    public void setFocusBackgroundColor(int color) {
        focusBackgroundColor = color;
        updateBackground();
    }

    /** Corner radius in pixels. */
    public void setRadius(int radius) {
        this.radius = radius;
        updateBackground();
    }

    /** Border width in pixels. */
    public void setBorderWidth(int width) {
        borderWidth = width;
        updateBackground();
    }

    public void setBorderColor(int color) {
        borderColor = color;
        updateBackground();
    }

    public void setTextColor(int color) {
        label.setTextColor(color);
    }

    public void setText(String text) {
        label.setText(text);
    }

    private void updateBackground() {
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[] {android.R.attr.state_pressed}, shape(focusBackgroundColor));
        states.addState(new int[] {android.R.attr.state_focused}, shape(focusBackgroundColor));
        states.addState(new int[0], shape(backgroundColor));
        setBackground(states);
    }

    private GradientDrawable shape(int color) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setColor(color);
        shape.setCornerRadius(radius);
        if (borderWidth > 0) {
            shape.setStroke(borderWidth, borderColor);
        }
        return shape;
    }
}
