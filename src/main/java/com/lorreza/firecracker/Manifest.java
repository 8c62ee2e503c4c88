package com.lorreza.firecracker;

public final class Manifest {
    public static final class permission {
        public static final String TT_PANGOLIN = "com.lorreza.firecracker.openadsdk.permission.TT_PANGOLIN";
    }
}
