package me.dm7.barcodescanner.zbar;

public final class R {
    private R() {}

    public static final class styleable {
        private styleable() {}

        public static final int[] BarcodeScannerView = {
                0x7f04003f, 0x7f040040, 0x7f040041, 0x7f040042, 0x7f0400aa,
                0x7f0400de, 0x7f040120, 0x7f040121, 0x7f040173, 0x7f0401a0,
                0x7f0401b6, 0x7f0401c7
        };

        public static final int BarcodeScannerView_borderAlpha = 0;
        public static final int BarcodeScannerView_borderColor = 1;
        public static final int BarcodeScannerView_borderLength = 2;
        public static final int BarcodeScannerView_borderWidth = 3;
        public static final int BarcodeScannerView_cornerRadius = 4;
        public static final int BarcodeScannerView_finderOffset = 5;
        public static final int BarcodeScannerView_laserColor = 6;
        public static final int BarcodeScannerView_laserEnabled = 7;
        public static final int BarcodeScannerView_maskColor = 8;
        public static final int BarcodeScannerView_roundedCorner = 9;
        public static final int BarcodeScannerView_shouldScaleToFill = 10;
        public static final int BarcodeScannerView_squaredFinder = 11;
    }

    public static final class integer {
        private integer() {}

        public static final int viewfinder_border_length = 0x7f0a0014;
        public static final int viewfinder_border_width = 0x7f0a0015;
    }

    public static final class color {
        private color() {}

        public static final int viewfinder_border = 0x7f0600bd;
        public static final int viewfinder_laser = 0x7f0600be;
        public static final int viewfinder_mask = 0x7f0600bf;
    }

    public static final class attr {
        private attr() {}

        public static final int borderAlpha = 0x7f04003f;
        public static final int borderColor = 0x7f040040;
        public static final int borderLength = 0x7f040041;
        public static final int borderWidth = 0x7f040042;
        public static final int cornerRadius = 0x7f0400aa;
        public static final int finderOffset = 0x7f0400de;
        public static final int laserColor = 0x7f040120;
        public static final int laserEnabled = 0x7f040121;
        public static final int maskColor = 0x7f040173;
        public static final int roundedCorner = 0x7f0401a0;
        public static final int shouldScaleToFill = 0x7f0401b6;
        public static final int squaredFinder = 0x7f0401c7;
    }
}
