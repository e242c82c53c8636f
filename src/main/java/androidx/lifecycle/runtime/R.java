package androidx.lifecycle.runtime;

public final class R {
    public static final class id {
        private id() {
        }

        public static int view_tree_lifecycle_owner = 2131364395;
    }

    private R() {
    }
}
