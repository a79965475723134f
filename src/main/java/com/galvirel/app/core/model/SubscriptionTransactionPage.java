/*
 * Holds one page of subscription transactions with its page number, total page count and next-page
 * flag, compared and hashed field by field.
 */
package com.galvirel.app.core.model;

import java.util.ArrayList;

/** Paginated slice of subscription transactions. */
public final class SubscriptionTransactionPage {
    public final ArrayList<SubscriptionTransaction> items;
    public final int currentPage;
    public final int totalPages;
    public final boolean hasNextPage;

    /**
     * Stores values as given; nothing checks that currentPage lies within totalPages or that
     * hasNextPage agrees with them.
     */
    public SubscriptionTransactionPage(ArrayList<SubscriptionTransaction> items, int currentPage, int totalPages, boolean hasNextPage) {
        this.items = items;
        this.currentPage = currentPage;
        this.totalPages = totalPages;
        this.hasNextPage = hasNextPage;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof SubscriptionTransactionPage) {
                SubscriptionTransactionPage page = (SubscriptionTransactionPage) o;
                ArrayList items = page.items;
                // Equal when the item lists match in order and both numbers and the flag match.
                if (this.items.equals(items) && currentPage == page.currentPage && totalPages == page.totalPages
                        && hasNextPage == page.hasNextPage) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Example: an empty list (hash 1), page 1 of 1, no next page gives ((1*31+1)*31+1)*31 +
        // 1237 = 30783 + 1237 = 32020.
        int i = items.hashCode() * 31;
        int m = (i + Integer.hashCode(currentPage)) * 31;
        int m1 = (m + Integer.hashCode(totalPages)) * 31;
        return Boolean.hashCode(hasNextPage) + m1;
    }

    @Override
    public final String toString() {
        return new StringBuilder("SubscriptionTransactionPage(items=").append(items)
                .append(", currentPage=").append(currentPage).append(", totalPages=").append(totalPages)
                .append(", hasNextPage=").append(hasNextPage).append(")").toString();
    }
}
