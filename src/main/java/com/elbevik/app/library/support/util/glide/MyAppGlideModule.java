/*
 * Configures Glide for the app: the disk cache goes to an "image-caches/" folder resolved by
 * FileUtil.getCachePath with a 500 MiB limit (524,288,000 bytes), logging is set to level 6
 * (android.util.Log.ERROR), and manifest module scanning is turned off.
 */
package com.elbevik.app.library.support.util.glide;

import android.content.Context;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.GlideBuilder;

import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;

import com.elbevik.app.library.support.util.FileUtil;

@GlideModule
public class MyAppGlideModule extends AppGlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        super.applyOptions(context, builder);
        String path = FileUtil.getCachePath(context, "image-caches/");
        DiskLruCacheFactory diskCacheFactory = new DiskLruCacheFactory(path, 500 * 1024 * 1024);
        builder.setDiskCache(diskCacheFactory);
        builder.setLogLevel(6);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Stops Glide from looking for modules declared in AndroidManifest.xml, so only annotated
        // modules apply.
        return false;
    }
}
