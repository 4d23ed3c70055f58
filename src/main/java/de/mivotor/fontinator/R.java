package de.mivotor.fontinator;

public final class R {
    private R() {}

    public static final class attr {
        private attr() {}

        public static final int html=0x7f0301a1;
        public static final int letterSpace=0x7f03021e;
        public static final int textTransform=0x7f030359;
        public static final int typeface=0x7f030395;
    }
    public static final class drawable {
        private drawable() {}

        public static final int ic_launcher=0x7f07006c;
    }
    public static final class id {
        private id() {}

        public static final int lowercase=0x7f0800ea;
        public static final int none=0x7f080118;
        public static final int uppercase=0x7f0801c1;
    }
    public static final class styleable {
        private styleable() {}

        /**
         * The attributes for Typefaceable.
         */
        public static final int[] Typefaceable={
            0x7f0301a1, 0x7f03021e, 0x7f030359, 0x7f030395
        };
        public static final int Typefaceable_html=0;
        public static final int Typefaceable_letterSpace=1;
        public static final int Typefaceable_textTransform=2;
        public static final int Typefaceable_typeface=3;
    }
}
