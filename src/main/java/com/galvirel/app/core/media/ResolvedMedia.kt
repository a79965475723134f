package com.galvirel.app.core.media

/** نتیجهٔ تبدیلِ یک آدرسِ دروازه‌مند به آدرسِ قابلِ پخش. */
data class ResolvedMedia(
    val gatedUrl: String,
    val url: String,
    val grant: String,
    val demoSeconds: Int = 0,
    val freePlays: FreePlayStatus? = null,
)
