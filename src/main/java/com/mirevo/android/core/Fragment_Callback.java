/*
 * One-method callback interface that receives a Bundle.
 */
package com.mirevo.android.core;

import android.os.Bundle;

public interface Fragment_Callback {
        void Responce(Bundle bundle);
}
