/*
 * Container for the full list of regions, which starts empty.
 */
package com.mitavex.wallet.protection;

import java.util.ArrayList;
import java.util.List;

public class ProtectionRegionStore {
    public List<ProtectionRegion> regions = new ArrayList<>();
}
