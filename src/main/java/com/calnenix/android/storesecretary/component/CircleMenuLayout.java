package com.calnenix.android.storesecretary.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.pinzhong.bean.MenuPingData;

import java.util.ArrayList;
import java.util.List;

/**
 * A round menu: its entries (icon and name) sit evenly on a circle around a centre item, and a
 * finger dragged around the centre turns them. The centre item is the child with id
 * id_circle_menu_item_center given in the layout; the entries come from setMenuItemIconsAndTexts.
 */
public class CircleMenuLayout extends ViewGroup {

    /** An entry's size as a part of the menu's diameter. */
    private static final float ITEM_PART = 1 / 4f;
    /** The centre item's size as a part of the menu's diameter. */
    private static final float CENTER_PART = 1 / 3f;
    /** Degrees a drag must turn before it counts as turning and no longer as a tap. */
    private static final float TURN_SLOP = 3;

    /**
     * roatAngle is called on every move once a drag has begun turning, not only when the drag
     * ends.
     */
    public interface OnMenuItemClickListener {
        void itemClick(View view, int pos);

        void itemCenterClick(View view);

        /** The menu was turned to this angle (degrees clockwise from its start). */
        void roatAngle(float angle);
    }

    private OnMenuItemClickListener listener;
    private View centerView;
    private final List<View> itemViews = new ArrayList<View>();
    /**
     * angle is the menu's turn in degrees. The % in dispatchTouchEvent keeps it within (-360,
     * 360).
     */
    private float angle;
    /**
     * turned is the sum of absolute degrees moved in the current gesture. It decides between a tap
     * and a turn.
     */
    private float turned;
    /**
     * This is the previous touch point, used to measure each move.
     */
    private float lastX, lastY;

    public CircleMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The centre item is optional. Without a child of that id, only the entries are placed.
        centerView = findViewById(R.id.id_circle_menu_item_center);
        if (centerView != null) {
            centerView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.itemCenterClick(v);
                    }
                }
            });
        }
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    /** Shows one entry per item, in list order clockwise from the top; replaces earlier entries. */
    public void setMenuItemIconsAndTexts(List<? extends MenuPingData> items) {
        // Only views this method added are removed, so the centre item and other layout children
        // stay.
        for (View v : itemViews) {
            removeView(v);
        }
        itemViews.clear();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < items.size(); i++) {
            MenuPingData item = items.get(i);
            // The view is inflated with this layout as parent but not attached, so it gets this
            // layout's params. addView below attaches it.
            View view = inflater.inflate(R.layout.circle_menu_item, this, false);
            ((TextView) view.findViewById(R.id.id_circle_menu_item_text)).setText(item.getName());
            ImageView icon = (ImageView) view.findViewById(R.id.id_circle_menu_item_image);
            // The icon address wins. The picture address is used when it is empty, and the default
            // image when both are empty.
            String url = TextUtils.isEmpty(item.getIcon_url()) ? item.getPicture_url() : item.getIcon_url();
            if (TextUtils.isEmpty(url)) {
                icon.setImageResource(R.drawable.default_image);
            } else {
                Glide.with(getContext())
                        .load(url)
                        .apply(new RequestOptions().placeholder(R.drawable.default_image))
                        .into(icon);
            }
            // pos is the entry's index in the list given, fixed at creation, not its place after
            // turning.
            final int pos = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.itemClick(v, pos);
                    }
                }
            });
            itemViews.add(view);
            addView(view);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // UNSPECIFIED counts as unbounded, so the other side decides the size. For example, a
        // width of exactly 600 with an unspecified height gives 600.
        int w = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(heightMeasureSpec);
        int size = Math.min(w, h);
        // When both sides are unbounded, the size falls back to the suggested minimum width.
        if (size == Integer.MAX_VALUE) {
            size = getSuggestedMinimumWidth();
        }
        // A 600-pixel menu gives entries 150 pixels square and a centre 200 pixels square.
        int itemSpec = MeasureSpec.makeMeasureSpec((int) (size * ITEM_PART), MeasureSpec.EXACTLY);
        int centerSpec = MeasureSpec.makeMeasureSpec((int) (size * CENTER_PART), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == centerView) {
                child.measure(centerSpec, centerSpec);
            } else {
                child.measure(itemSpec, itemSpec);
            }
        }
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cx = getWidth() / 2;
        int cy = getHeight() / 2;
        if (centerView != null) {
            int half = centerView.getMeasuredWidth() / 2;
            centerView.layout(cx - half, cy - half, cx + half, cy + half);
        }
        int n = itemViews.size();
        for (int i = 0; i < n; i++) {
            View child = itemViews.get(i);
            int half = child.getMeasuredWidth() / 2;
            // The first entry sits at the top (-90 degrees) and the rest follow clockwise.
            float radius = Math.min(getWidth(), getHeight()) / 2f - half * 1.2f;
            // With four entries and angle 0, they sit at -90, 0, 90 and 180 degrees: top, right,
            // bottom, left, since screen y grows downward.
            double a = Math.toRadians(angle - 90 + 360f * i / n);
            int x = cx + (int) (radius * Math.cos(a));
            int y = cy + (int) (radius * Math.sin(a));
            child.layout(x - half, y - half, x + half, y + half);
        }
    }

    /**
     * Turns the menu by the angle the finger moves around the centre. A drag that turned it is not
     * a tap: its release reaches the entries as a cancel, so no entry is clicked.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each gesture starts a fresh count. The lastX and lastY stored below anchor the
                // first move.
                turned = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only movement around the centre turns the menu. Moving toward or away from the
                // centre does not.
                float delta = angleAt(x, y) - angleAt(lastX, lastY);
                // atan2 jumps between 180 and -180 on the left side. Folding stops a small move
                // from reading as nearly a full turn: 179 to -179 gives -358, folded to 2.
                if (delta > 180) {
                    delta -= 360;
                } else if (delta < -180) {
                    delta += 360;
                }
                turned += Math.abs(delta);
                // The menu stays still until the drag totals more than TURN_SLOP degrees, so a tap
                // with slight movement still clicks. Those first degrees are never applied.
                if (turned > TURN_SLOP) {
                    // % keeps angle within (-360, 360). Its sign follows the direction turned.
                    angle = (angle + delta) % 360;
                    // This reruns onLayout, which places the entries from angle.
                    requestLayout();
                    if (listener != null) {
                        listener.roatAngle(angle);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (turned > TURN_SLOP) {
                    // Rewriting the action before passing it on makes the touched child drop its
                    // press instead of firing a click.
                    event.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
            default:
                break;
        }
        // The point is stored for every event, including down, so the next move measures from
        // here.
        lastX = x;
        lastY = y;
        super.dispatchTouchEvent(event);
        // Returning true keeps the whole gesture coming here even over empty space, so a drag
        // there still turns the menu.
        return true;
    }

    /** The angle of a point around the centre, in degrees clockwise from the right. */
    private float angleAt(float x, float y) {
        // The angle is taken about the view's centre, with y growing downward, so rising angles go
        // clockwise on screen. The range is (-180, 180].
        return (float) Math.toDegrees(Math.atan2(y - getHeight() / 2f, x - getWidth() / 2f));
    }
}
