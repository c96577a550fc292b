package transition;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Picture;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/** Collection of utility methods used by transitions. */
abstract class TransitionUtils {

    private static final boolean ENABLED = true;

    private static final boolean SUPPORTS_PICTURE = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;

    private static final boolean CAN_REMOVE_FROM_OVERLAY = true;

    /**
     * 创建View的快照
     * <p>
     * Creates a snapshot of the View as an ImageView laid out at the view's bounds in the scene root.
     *
     * @param sceneRoot 根布局
     * @param view The View to snapshot.
     * @param parent The View whose scroll offset is applied.
     * @return A View containing an image of the parameter view.
     */
    static View createViewSnapshot(ViewGroup sceneRoot, View view, View parent) {
        // Maps view-local coordinates into sceneRoot coordinates, starting from the parent's
        // scroll offset negated so scrolled content lands where it is seen.
        Matrix matrix = new Matrix();
        matrix.setTranslate(-parent.getScrollX(), -parent.getScrollY());
        ViewUtils.transformMatrixToGlobal(view, matrix);
        ViewUtils.transformMatrixToLocal(sceneRoot, matrix);

        // mapRect 后的矩形大小
        RectF bounds = new RectF(0, 0, view.getWidth(), view.getHeight());
        // bounds becomes the view's axis-aligned box in sceneRoot coordinates. A rotated or scaled
        // view gets a box of a different size than its width and height.
        matrix.mapRect(bounds);

        int left = Math.round(bounds.left);
        int top = Math.round(bounds.top);
        int right = Math.round(bounds.right);
        int bottom = Math.round(bounds.bottom);
        ImageView snapshot = new ImageView(view.getContext());
        snapshot.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // 创建bitmap
        Bitmap bitmap = createBitmap(view, matrix, bounds, sceneRoot);
        // The bitmap is null when the view and sceneRoot are both detached, or when the box is
        // empty. The snapshot is still measured and laid out, just without an image.
        if (bitmap != null) {
            snapshot.setImageBitmap(bitmap);
        }
        //设置大小与位置
        snapshot.measure(
                View.MeasureSpec.makeMeasureSpec(right - left, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(bottom - top, View.MeasureSpec.EXACTLY));
        // The bitmap may be scaled down below these bounds, so CENTER_CROP stretches it back to
        // fill the snapshot.
        snapshot.layout(left, top, right, bottom);

        return snapshot;
    }

    /**
     *  像素数不会超过 1024 * 1024
     *
     * @param snapshotView 原始的View
     * @param matrix transform from the view to the scene root
     * @param bounds 经过 matrix 变换后的大小
     * @param sceneRoot 根布局
     * @return 快照 bitmap
     */
    private static Bitmap createBitmap(View snapshotView, Matrix matrix, RectF bounds, ViewGroup sceneRoot) {
        boolean disabledHwAccelerated = false;
        boolean addedOverlay = false;
        Bitmap bitmap = null;
        ViewGroup snapshotParent = null;
        int snapshotViewIndex = 0;
        if (ENABLED) {
            // A view that is not attached to a window is drawn while temporarily hosted in
            // sceneRoot's overlay. This needs sceneRoot itself to be attached.
            disabledHwAccelerated = !snapshotView.isAttachedToWindow();
            addedOverlay = sceneRoot != null && sceneRoot.isAttachedToWindow();
        }
        /**
         *  View不在Window中时，临时移到根布局的overlay中绘制
         */
        if (CAN_REMOVE_FROM_OVERLAY && disabledHwAccelerated) {
            if (!addedOverlay) {
                // 根布局也不在Window中，直接 return null
                return null;
            }
            // Parent and index are kept so the view can be put back at the same position once
            // drawing is done.
            snapshotParent = (ViewGroup) snapshotView.getParent();
            snapshotViewIndex = snapshotParent.indexOfChild(snapshotView);
            // 把view添加到overlay中
            sceneRoot.getOverlay().add(snapshotView);
        }

        // 变换后的 长宽
        int width = Math.round(bounds.width());
        int height = Math.round(bounds.height());

        if (width > 0 && height > 0) {
            // bitmap的最大限制为  1024 * 1024
            float scale = Math.min(1, (1024f * 1024f) / (width * height));
            width = Math.round(width * scale);
            height = Math.round(height * scale);

            // 平移到原点并缩放
            matrix.postTranslate(-bounds.left, -bounds.top);
            matrix.postScale(scale, scale);

            // On P and later the drawing is recorded into a Picture and the bitmap is built from
            // it. Older releases draw straight into a software ARGB_8888 bitmap.
            if (SUPPORTS_PICTURE) {
                Picture picture = new Picture();
                // 记录到picture中去
                Canvas picCanvas = picture.beginRecording(width, height);
                // 有matrix的制约
                picCanvas.concat(matrix);

                // 核心绘制
                snapshotView.draw(picCanvas);

                picture.endRecording();
                // 创建bitmap
                bitmap = Bitmap.createBitmap(picture);

            } else {
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                canvas.concat(matrix);
                snapshotView.draw(canvas);
            }
        }

        // This undoes the overlay move above. The early return happens before any move, so there
        // is nothing to restore there.
        if (CAN_REMOVE_FROM_OVERLAY && disabledHwAccelerated) {
            sceneRoot.getOverlay().remove(snapshotView);
            snapshotParent.addView(snapshotView, snapshotViewIndex);
        }

        return bitmap;
    }

    /** Merges two Animators into a single AnimatorSet, or returns the other one if either is null. */
    static Animator mergeAnimators(Animator animator1, Animator animator2) {
        // If both are null the result is null. A single non-null animator is returned as is, not
        // wrapped.
        if (animator1 == null) {
            return animator2;
        } else if (animator2 == null) {
            return animator1;
        } else {
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(animator1, animator2);
            return animatorSet;
        }
    }
}
