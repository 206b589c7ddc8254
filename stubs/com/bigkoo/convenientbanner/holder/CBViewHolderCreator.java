// Stand-in for com.bigkoo:convenientbanner (not served here): only what the app's callers use.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<H> {
    H createHolder();
}
