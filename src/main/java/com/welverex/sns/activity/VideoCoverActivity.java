/*
 * Lets the user pick a cover picture from a video file. initData opens the path from the "url"
 * extra in one MediaMetadataRetriever, reads the video length and shows the first frame. Each seek
 * bar change turns its progress into a time in that length and shows the frame found there. The
 * done button writes the last decoded frame to a new JPEG in the cache folder and returns that
 * file's path. The retriever is shared by every frame lookup and is released only in
 * onDestroyHook.
 */
package com.welverex.sns.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 选择封面: shows a frame of the video at the extra "url", chosen with the seek bar. "完成" saves
 * the frame as a JPEG in the cache folder and returns its path in the result's "url" extra.
 */
public class VideoCoverActivity extends BaseActivity {

    /**
     * One retriever serves every frame lookup for the whole life of the activity, so it must stay
     * open until onDestroyHook releases it.
     */
    private final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    private ImageView coverImage;
    /**
     * Holds the last frame that decoded. A failed lookup leaves the previous frame here, and
     * saveCover writes whichever frame this is. It is null until the first decode succeeds.
     */
    private Bitmap frame;
    /**
     * Video length in ms. It stays 0 when the metadata has no duration or the source could not be
     * opened, and then every seek position maps to the first frame.
     */
    private long durationMs;

    @Override
    public int getLayoutId() {
        return R.layout.act_video_cover;
    }

    @Override
    public void initViews() {
        coverImage = findViewById(R.id.act_cover_image);
        findViewById(R.id.act_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.act_cover_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCover();
            }
        });
        ((SeekBar) findViewById(R.id.act_cover_seek)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Treats progress as a percentage of the length. For example, 8000 ms at progress
                // 25 gives 8000 * 25 / 100 = 2000 ms. Multiplying before the long division keeps
                // the precision.
                showFrame(durationMs * progress / 100);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    @Override
    public void initData() {
        try {
            // A missing or unreadable path throws here. The catch then leaves durationMs at 0, and
            // the frame lookups that follow fail inside showFrame's own catch.
            retriever.setDataSource(getIntent().getStringExtra("url"));
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            durationMs = duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        // Shows a frame right away, so frame can be set even if the seek bar is never moved.
        showFrame(0);
    }

    private void showFrame(long timeMs) {
        try {
            // The retriever takes microseconds, hence the factor of 1000 (2000 ms becomes
            // 2,000,000 µs). OPTION_CLOSEST_SYNC returns the nearest sync frame rather than the
            // exact time, so nearby seek positions can show the same picture.
            Bitmap bitmap = retriever.getFrameAtTime(timeMs * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            if (bitmap != null) {
                frame = bitmap;
                coverImage.setImageBitmap(bitmap);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    private void saveCover() {
        if (frame == null) {
            ToastUtils.show(this, "无法读取视频画面");
            return;
        }
        // The timestamp in the name gives each save its own file, so a path returned earlier still
        // points at its own picture.
        File file = new File(getCacheDir(), "cover_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            ToastUtils.show(this, "封面保存失败");
            return;
        }
        Intent data = new Intent();
        // The caller reads the file path from the "url" extra, which is the same key this activity
        // reads its video path from.
        data.putExtra("url", file.getAbsolutePath());
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onDestroyHook() {
        try {
            // Errors from release are only logged, so teardown carries on.
            retriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
