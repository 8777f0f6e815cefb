package com.mivorio.dev706873.app761994;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a {
    @Override
    public final void a(GlideBuilder builder) {
        // PREFER_ARGB_8888 costs four bytes per pixel and keeps alpha.
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
