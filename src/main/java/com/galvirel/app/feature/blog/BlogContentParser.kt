/*
 * Turns a post's HTML into typed content blocks with regular expressions rather than a DOM parser.
 * parseBlogContent finds block elements with blogBlockRegex and hands each match to parseBlock.
 * parseBlock picks a case from the opening tag name and strips the wrapper with innerHtml, while
 * attribute, parseImage and the entity decoder handle images and text. The top-level values are
 * immutable regexes and a map, so calls share no changing state and need no order.
 */
package com.galvirel.app.feature.blog

import java.util.regex.Pattern

/**
 * Captures the first tag name after optional whitespace; because case is ignored, parseBlock
 * lowercases the capture, e.g. "<H2 id=x>" gives "h2".
 */
private val openingTagRegex = Regex("""(?is)^\s*<([a-z0-9]+)\b""")

/**
 * The hex class lets "&#abc;" match too; it then fails toIntOrNull in the decimal branch and stays
 * as written.
 */
private val htmlEntityRegex = Regex("""(?i)&(#x?[0-9a-f]+|[a-z]+);""")

/**
 * Lookup uses the captured case, so "&AMP;" matches the regex but finds no key and is left
 * unchanged.
 */
private val namedHtmlEntities = mapOf(
    "amp" to "&",
    "quot" to "\"",
    "apos" to "'",
    "nbsp" to " ",
    "hellip" to "…",
    "lt" to "<",
    "gt" to ">",
    "ndash" to "–",
    "mdash" to "—",
    "laquo" to "«",
    "raquo" to "»",
)

private val imageRegex = Regex("""(?is)<img\b[^>]*?/?>""")

private val figCaptionRegex = Regex("""(?is)<figcaption\b[^>]*>.*?</figcaption\s*>""")
private val listItemRegex = Regex("""(?is)<li\b[^>]*>.*?</li\s*>""")
/**
 * Alternatives are tried left to right at each position, so a figure is taken whole before its
 * inner img; findAll resumes after each match, so blocks nested in a match are not returned
 * separately.
 */
private val blogBlockRegex =
    Regex("""(?is)<figure\b[^>]*>.*?</figure\s*>|""" +
        """<h[1-6]\b[^>]*>.*?</h[1-6]\s*>|""" +
        """<p\b[^>]*>.*?</p\s*>|""" +
        """<blockquote\b[^>]*>.*?</blockquote\s*>|""" +
        """<(?:ul|ol)\b[^>]*>.*?</(?:ul|ol)\s*>|""" +
        """<pre\b[^>]*>.*?</pre\s*>|""" +
        """<img\b[^>]*?/?>""")

/**
 * Returns the first value of attributeName, whether double-quoted, single-quoted or unquoted, or
 * an empty string. The lookbehind keeps "src" from matching inside "data-src". drop(1) skips the
 * whole match, and firstOrNull picks the group that matched, since unmatched groups read as empty.
 * Example: for <img data-src="a" src='b'>, "src" gives "b".
 */
private fun attribute(html: String, attributeName: String): String {
    val escapedName = Pattern.quote(attributeName)

    return Regex(
        """(?is)(?<![\w-])$escapedName\s*=\s*(?:"([^"]*)"|'([^']*)'|([^\s>]+))""",
    ).find(html)
        ?.groupValues
        ?.drop(1)
        ?.firstOrNull(String::isNotEmpty)
        .orEmpty()
}

/**
 * Single pass: "&#65;" gives "A", but "&amp;lt;" gives "&lt;", not "<". Unknown names and invalid
 * code points stay as written.
 */
fun decodeBlogHtmlEntities(raw: String): String {
    return htmlEntityRegex.replace(raw) { match ->
        val raw = match.groupValues[1]

        // This raw is the captured body and shadows the parameter. The "#x" test must come before
        // "#" because "#x41" also starts with "#". Example: "&#x41;" goes to 0x41 = 65 and then to
        // "A".
        when {
            raw.startsWith("#x", ignoreCase = true) ->
                raw
                    .drop(2)
                    .toIntOrNull(16)
                    ?.toUnicodeString()
                    ?: match.value

            raw.startsWith("#") ->
                raw
                    .drop(1)
                    .toIntOrNull()
                    ?.toUnicodeString()
                    ?: match.value

            else ->
                namedHtmlEntities[raw]
                    ?: match.value
        }
    }
}

/**
 * Ampersand goes first so the "&lt;" and "&gt;" added later are not escaped twice.
 */
private fun escapeAsHtml(text: String): String =
    text
        .replace("&", "&amp;")
        .replace("<", "&lt;")
        .replace(">", "&gt;")

/**
 * Turns br into newlines and every other tag into a space, then collapses all whitespace, newlines
 * included, and trims. Entities stay encoded. Example: "<b>a</b><br>b" becomes " a \nb" and then
 * "a b".
 */
private fun htmlToPlainText(html: String): String {
    val brPattern = Pattern.compile("(?is)<br\\s*/?>")
    val withNewlines = brPattern.matcher(html).replaceAll("\n")

    val tagPattern = Pattern.compile("(?s)<[^>]+>")
    val withoutTags = tagPattern.matcher(withNewlines).replaceAll(" ")

    val whitespacePattern = Pattern.compile("\\s+")
    val collapsed = whitespacePattern.matcher(withoutTags).replaceAll(" ")

    return collapsed.trim()
}

/**
 * Removes one leading tag and one trailing closing tag, then trims. Example: "<p class=x> Hi </p>"
 * gives "Hi".
 */
private fun innerHtml(html: String): String {
    val openingPattern = Pattern.compile("(?is)^<[^>]+>")
    val withoutOpening = openingPattern.matcher(html).replaceFirst("")

    val closingPattern = Pattern.compile("(?is)</[^>]+>\\s*$")
    val withoutClosing = closingPattern.matcher(withoutOpening).replaceAll("")
    return withoutClosing.trim()
}

/**
 * Uses data-src when src is missing or blank and returns null when neither has a value. The
 * caption starts empty; the figure case in parseBlock fills it.
 */
private fun parseImage(html: String): BlogContentBlock.Image? {
    val source = attribute(html, "src")
        .ifBlank { attribute(html, "data-src") }

    if (source.isBlank()) {
        return null
    }
    return BlogContentBlock.Image(
        url = decodeBlogHtmlEntities(source),
        alt = decodeBlogHtmlEntities(attribute(html, "alt")),
        captionHtml = "",
    )
}

/**
 * Null outside 0..0x10FFFF, so the caller keeps the entity text; a supplementary code point
 * becomes two chars.
 */
private fun Int.toUnicodeString(): String? =
    takeIf(Character::isValidCodePoint)
        ?.let(Character::toChars)
        ?.concatToString()

/**
 * The blocks of a post's HTML in document order: figures and images, headings, paragraphs,
 * quotes, lists and preformatted code. HTML without any such block becomes one paragraph of its
 * plain text, and empty HTML gives no blocks.
 */
fun parseBlogContent(html: String): List<BlogContentBlock> {
    // mapNotNull drops matches that parseBlock cannot use, such as a figure without an image; if
    // every match is dropped, the plain-text fallback runs.
    val blocks = blogBlockRegex.findAll(html).mapNotNull { parseBlock(it.value) }.toList()
    if (blocks.isNotEmpty()) return blocks
    val text = htmlToPlainText(html)
    // Decoding and then escaping turns entities into text that cannot read as a tag: "&#60;x"
    // becomes "<x" and then "&lt;x".
    return if (text.isBlank()) emptyList() else listOf(BlogContentBlock.Paragraph(escapeAsHtml(decodeBlogHtmlEntities(text))))
}

private fun parseBlock(html: String): BlogContentBlock? {
    val tag = openingTagRegex.find(html)?.groupValues?.get(1)?.lowercase() ?: return null
    return when {
        // Uses the first img in the figure; a figure without a usable image is dropped even if it
        // has a caption.
        tag == "figure" -> imageRegex.find(html)?.let { parseImage(it.value) }
            ?.copy(captionHtml = figCaptionRegex.find(html)?.let { innerHtml(it.value) }.orEmpty())
        tag == "img" -> parseImage(html)
        // blogBlockRegex only admits h1 to h6, so the level is 1 to 6.
        tag.length == 2 && tag[0] == 'h' && tag[1].isDigit() -> BlogContentBlock.Heading(tag[1].digitToInt(), innerHtml(html))
        // A paragraph that holds only an image is shown as that image.
        tag == "p" -> {
            val inner = innerHtml(html)
            when {
                // Text is judged after tags are stripped. A paragraph with words and an image
                // stays a Paragraph with its img markup, and one with neither gives null.
                htmlToPlainText(inner).isNotBlank() -> BlogContentBlock.Paragraph(inner)
                else -> imageRegex.find(inner)?.let { parseImage(it.value) }
            }
        }
        tag == "blockquote" -> BlogContentBlock.Quote(innerHtml(html))
        // Items keep their inner markup; a list without li elements gives an empty itemsHtml, not
        // null.
        tag == "ul" || tag == "ol" -> BlogContentBlock.ListBlock(
            ordered = tag == "ol",
            itemsHtml = listItemRegex.findAll(html).map { innerHtml(it.value) }.toList(),
        )
        // Code keeps its line breaks and spacing, so only the tags are removed.
        tag == "pre" -> BlogContentBlock.Code(decodeBlogHtmlEntities(innerHtml(html).replace(Regex("(?s)<[^>]+>"), "")))
        else -> null
    }
}
