package com.qimacode.signmaster;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.pelrorio.provider.WechatHolder;
import com.pelrorio.util.ConfigUtils;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Sets up what must exist before a screen inflates: Fresco (SimpleDraweeView) and the WeChat API.
 */
public class SignMasterApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Java memory and transcoder, so images load without the native image pipeline.
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
                .experiment().setNativeCodeDisabled(true)
                .build();
        Fresco.initialize(this, config, null, false);

        String wxAppId = ConfigUtils.getConfigValue(this, "WX_APPID");
        WechatHolder.wxApi = WXAPIFactory.createWXAPI(this, wxAppId, true);
        WechatHolder.wxApi.registerApp(wxAppId);
    }
}
