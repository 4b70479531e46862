/*
 * Stand-in for Google Mobile Ads (not served here): a banner view that loads at once and shows a
 * plain solid placeholder of its AdSize with the word "Ad". Each call leaves a log line (tag Ads).
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private AdSize adSize = AdSize.BANNER;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        Log.d("Ads", "AdView loaded " + adUnitId);
        invalidate();
    }

    public void pause() {
        Log.d("Ads", "AdView paused " + adUnitId);
    }

    public void resume() {
        Log.d("Ads", "AdView resumed " + adUnitId);
    }

    public void destroy() {
        Log.d("Ads", "AdView destroyed " + adUnitId);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension((int) (adSize.width * density), (int) (adSize.height * density));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(0xFF1565C0);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(getHeight() / 2f);
        canvas.drawText("Ad", getWidth() / 2f, getHeight() * 0.68f, paint);
    }
}
