/*
 * Base for a floating overlay view positioned from the screen's top-left corner. Subclasses must
 * inflate moveView and set touchView (and touchViewLeft if edge snapping is used) before calling
 * initParams, which builds the layout params, attaches the drag listener and adds the view to the
 * WindowManager. Dragging updates x and y and the window position on each move; a release at the
 * exact press point counts as a tap and calls doOnTouch. With snapping on, each release starts a
 * Handler loop that slides the view to the nearer screen edge in steps, and removeView detaches it
 * once and cancels pending steps.
 */
package com.lorreza.firecracker.redpack;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.lorreza.firecracker.Myapp;

public class BaseBean {

    WindowManager manager;
    View touchView, touchViewLeft, moveView;
    WindowManager.LayoutParams params;
    /**
     * Pixels moved per snap step; with UNIT_DELAY this gives 80 px every 30 ms.
     */
    private static final int UNIT_DISTANCE = 80;
    private static final int UNIT_DELAY = 30;
    /**
     * Current window position in pixels, kept as floats so small drag deltas add up before being
     * cast into params.
     */
    float x, y;
    /**
     * Guards removeView so the view leaves the WindowManager at most once.
     */
    boolean haveRemove = false;
    boolean canMove = true;
    boolean canAdsorb = false;//是否靠边吸附
    /**
     * Raw screen position at ACTION_DOWN, compared at ACTION_UP to tell a tap from a drag.
     */
    float downX, downY;
    int viewIndex;
    Context context;
    LayoutInflater inflater;

    public BaseBean(Context context, LayoutInflater inflater, WindowManager manager, boolean canMove, int x, int y, int viewIndex) {
        this.context = context;
        this.inflater = inflater;
        this.manager = manager;
        this.canMove = canMove;
        this.x = x;
        this.y = y;
        this.viewIndex = viewIndex;
    }

    protected void initParams(boolean focusable) {
        initParams(focusable, false);
    }

    /**
     * Must run after moveView and touchView are set, because it registers touch on them and adds
     * moveView to the window.
     */
    protected void initParams(boolean focusable, boolean canAdsorb) {
        this.canAdsorb = canAdsorb;
        params = new WindowManager.LayoutParams();
        params.gravity = Gravity.LEFT | Gravity.TOP;// 调整悬浮窗口至左上角
        // 以屏幕左上角为原点，设置x、y初始值
        params.x = (int) x;
        params.y = (int) y;
        // 设置悬浮窗口长宽数据
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        // When focusable is true, flags stays 0, so the overlay can take key focus.
        if (!focusable) {
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        }
        params.format = PixelFormat.TRANSLUCENT; // 设置图片格式，效果为背景透明
        // From Android 8.0 app overlays need TYPE_APPLICATION_OVERLAY; TYPE_PHONE is used on older
        // versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        params.setTitle("" + viewIndex);
        regTouch(touchView, moveView);
        manager.addView(moveView, params);
    }

    /**
     * Does nothing when canMove is false or either view is missing. The listener returns true for
     * every event, so it consumes the whole gesture.
     */
    protected void regTouch(View touchView, final View moveView) {
        if (canMove && touchView != null && moveView != null) {
            touchView.setOnTouchListener(new View.OnTouchListener() {
                private float lastX;
                private float lastY;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            downX = lastX = event.getRawX();
                            downY = lastY = event.getRawY();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // Deltas are measured from the previous move, not from the down point,
                            // so steps add up: raw x going 100, 103, 108 adds 3 then 5.
                            float dx = event.getRawX() - lastX; // 移动中x的位移量
                            float dy = event.getRawY() - lastY;
                            // 移动中动态设置位置
                            x += dx;
                            y += dy;
                            Log.i("xcf", "------------------x:"+x);
                            params.x = (int) x;
                            params.y = (int) y;
                            manager.updateViewLayout(moveView, params);
                            lastX = event.getRawX(); // 重新设置初始化坐标，否则在同一具体位置不能移动
                            lastY = event.getRawY();
                            doOnMove(x, y);
                            break;
                        case MotionEvent.ACTION_UP:
                            // A tap only when the release point equals the down point exactly; any
                            // movement, even one pixel, counts as a drag and skips doOnTouch.
                            if (event.getRawX() == downX && event.getRawY() == downY) {
                                doOnTouch();
                            }
                            // Snapping is requested after every release, tap or drag.
                            doAdsorb(moveView.getWidth());
                            break;
                        default:
                            break;
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Chooses the nearer edge by the view's left x against half the screen width: on a 1080 px
     * screen x 500 slides left and x 540 slides right. The view width is passed on so a right
     * slide stops with the view fully on screen.
     */
    private void doAdsorb(int moveViewWidth) {
        if(canAdsorb) {
            int width = getWidth();
            if (x < width / 2) {
                mHandler.sendEmptyMessageDelayed(0, UNIT_DELAY);
            } else {
                Message msg = Message.obtain();
                msg.what = 1;
                msg.arg1 = width;
                msg.arg2 = moveViewWidth;
                mHandler.sendMessageDelayed(msg, UNIT_DELAY);
            }
        }
    }

    /**
     * Created with the constructing thread's Looper, so BaseBean must be built on a thread that
     * has one. Message 0 slides left and message 1 slides right, each reposting itself until the
     * edge is reached.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Steps left by 80 px and clamps at 0: from x 200 it goes 120, 40, then 0 and
                // stops.
                case 0:
                    x -= UNIT_DISTANCE;
                    if (x <= 0) {
                        x = 0;
                    }
                    params.x = (int) x;
                    params.y = (int) y;
                    manager.updateViewLayout(moveView, params);
                    // Both touchView and touchViewLeft are toggled on every step, so both must be
                    // set when snapping is enabled.
                    touchViewLeft.setVisibility(View.GONE);
                    touchView.setVisibility(View.VISIBLE);
                    if (x > 0)
                        sendEmptyMessageDelayed(0, UNIT_DELAY);
                    break;
                case 1:
                    // Screen and view widths travel in the message args, so every step reuses the
                    // values measured at release.
                    int screenWidth = msg.arg1;
                    int viewWidth = msg.arg2;
                    x += UNIT_DISTANCE;
                    // Right target is screen width minus view width; with 1080 and 120, x stops at
                    // 960.
                    int maxX = screenWidth - viewWidth;
                    if (x >= maxX) {
                        x = maxX;
                    }
                    params.x = (int) x;
                    params.y = (int) y;
                    manager.updateViewLayout(moveView, params);
                    touchView.setVisibility(View.GONE);
                    touchViewLeft.setVisibility(View.VISIBLE);
                    if (x < maxX) {
                        // Message.obtain(msg) copies the message, because the one being handled is
                        // recycled after handleMessage returns; the copy keeps arg1 and arg2 for
                        // the next step.
                        sendMessageDelayed(Message.obtain(msg), UNIT_DELAY);
                    }
                    break;
            }
        }
    };

    /**
     * Reads the default display's width in pixels on each call, so a rotation is picked up at the
     * next snap.
     */
    protected int getWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) Myapp.mContext.getSystemService(Context.WINDOW_SERVICE);
        Display d = windowManager.getDefaultDisplay(); // 为获取屏幕宽、高
        d.getMetrics(dm);
        return dm.widthPixels;
    }


    /**
     * Hook called after each drag step with the new position; empty here.
     */
    public void doOnMove(float x, float y) {
    }

    public void doOnTouch() {
    }

    /**
     * Pending snap messages are removed first, so no step calls updateViewLayout on a view that is
     * no longer attached, which would throw.
     */
    public void removeView() {
        if (manager != null && moveView != null && !haveRemove) {
            // 停掉还没执行的靠边吸附
            mHandler.removeCallbacksAndMessages(null);
            manager.removeView(moveView);
            haveRemove = true;
        }
    }
}
