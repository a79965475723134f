/*
 * Closed set of block kinds that parseBlogContent returns, so a `when` over it can be exhaustive.
 * Fields named html keep the block's inner markup, while Code text and Image url and alt hold
 * decoded plain text.
 */
package com.galvirel.app.feature.blog

sealed interface BlogContentBlock {
    data class Paragraph(val html: String) : BlogContentBlock
    data class Heading(val level: Int, val html: String) : BlogContentBlock
    data class Quote(val html: String) : BlogContentBlock
    data class Code(val text: String) : BlogContentBlock
    data class ListBlock(val ordered: Boolean, val itemsHtml: List<String>) : BlogContentBlock
    data class Image(val url: String, val alt: String, val captionHtml: String) : BlogContentBlock
}
