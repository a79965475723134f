/*
 * Navbar and drawer visibility flags in final fields, with field-wise equality, hashing and text
 * form; there is no no-argument constructor, so both flags must always be passed.
 */
package com.galvirel.app.core.model;

public final class BlogConfig {
    public final boolean navbarVisible;
    public final boolean drawerVisible;

    public BlogConfig(boolean navbarVisible, boolean drawerVisible) {
        this.navbarVisible = navbarVisible;
        this.drawerVisible = drawerVisible;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BlogConfig)) {
            return false;
        }
        BlogConfig config = (BlogConfig) o;
        boolean navbarVisible = config.navbarVisible;
        if (this.navbarVisible != navbarVisible) {
            return false;
        }
        // Equal only when both flags match.
        return drawerVisible == config.drawerVisible;
    }

    @Override
    public final int hashCode() {
        // Example: navbarVisible true and drawerVisible false give 1231*31 + 1237 = 39398.
        int i = Boolean.hashCode(navbarVisible) * 31;
        return Boolean.hashCode(drawerVisible) + i;
    }

    @Override
    public final String toString() {
        return "BlogConfig(navbarVisible=" + navbarVisible + ", drawerVisible=" + drawerVisible + ")";
    }
}
