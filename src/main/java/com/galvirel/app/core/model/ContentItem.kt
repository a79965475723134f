package com.galvirel.app.core.model

/**
 * An item of a home rail; the same model as [ContentSummary].
 */
typealias ContentItem = ContentSummary
