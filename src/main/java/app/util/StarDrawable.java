/*
 * Draws a filled circle in the theme's secondary colour with a star icon on top. Both are centred
 * vertically in the bounds at x = progress, and the star's size and tint follow fraction. The
 * constructor reads theme colours, the star drawable and the motion values once; draw uses those
 * fields plus the mutable progress, fraction and scale.
 */
package app.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.animation.Interpolator;

import app.ui.resources.ResourceHelper;
import app.ui.util.AnimationUtils;
import app.ui.util.ThemeUtils;

import com.talnenix.meldetro.R;

import java.util.Objects;

/**
 * 自定义Drawable，绘制带动画效果的星星
 */
public final class StarDrawable extends Drawable {
    private final Paint paint;
    private final RectF bounds;
    private final Drawable star;
    private float scale;
    private final float amplitude;
    private final int duration;
    private final Interpolator interpolator;
    private final float gridSpacing;
    private final int starWidth;
    private final int starHeight;
    private final int colorOnBackground;
    private final int colorOnSecondary;
    private float progress;
    private float fraction;

    public StarDrawable(Context context) {
        super();
        
        // 初始化画笔
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(ThemeUtils.getThemeColor(context, R.attr.colorSecondary));
        paint.setStyle(Paint.Style.FILL);
        
        bounds = new RectF();
        
        // 加载星星图标
        star = ResourceHelper.getDrawable(context, R.drawable.ic_twotone_star_on_background);
        // A missing star drawable fails here, before its intrinsic size is read.
        Objects.requireNonNull(star);
        
        gridSpacing = context.getResources().getDimension(R.dimen.grid_4);
        // The star's size at scale 1; draw grows it evenly around its centre.
        starWidth = star.getIntrinsicWidth();
        starHeight = star.getIntrinsicHeight();
        
        // 获取颜色
        colorOnBackground = ThemeUtils.getThemeColor(context, R.attr.colorOnBackground);
        colorOnSecondary = ThemeUtils.getThemeColor(context, R.attr.colorOnSecondary);
        
        // 动画参数
        amplitude = 0.5f;
        duration = context.getResources().getInteger(R.integer.reply_motion_duration_medium);
        interpolator = ThemeUtils.getThemeInterpolator(context, R.attr.motionInterpolatorPersistent);
    }

    @Override
    public void draw(Canvas canvas) {
        // Copied on every frame so centerY follows bound changes.
        bounds.set(getBounds());
        // 绘制背景圆圈
        canvas.drawCircle(progress, bounds.centerY(), scale * fraction, paint);
        
        // 计算星星缩放动画
        double sin = Math.sin(AnimationUtils.lerp(0f, (float) Math.PI, fraction));
        double multiplyAmplitude = sin * amplitude;
        // Growth added to 1. With amplitude 0.5, an angle of π/2 gives sin 1 and a product of 0.5;
        // angles 0 and π give 0. The product goes through x5.d_2.e with 0 and 1.
        double scale = 1 + x5.d_2.e(multiplyAmplitude, 0.0, 1.0);
        
        // 更新星星边界
        star.setBounds(
                (int) (progress - (starWidth / 2f) * scale),
                (int) (bounds.centerY() - (starHeight / 2f) * scale),
                (int) (progress + (starWidth / 2f) * scale),
                (int) (bounds.centerY() + (starHeight / 2f) * scale)
        );
        
        // 设置星星颜色
        star.setTint(AnimationUtils.blendColor(colorOnBackground, colorOnSecondary, 0f, 0.15f, fraction));
        
        // 绘制星星
        star.draw(canvas);
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha and colour filter reach only the circle's paint; the star keeps its own tint.
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public boolean isStateful() {
        return true;
    }
}
