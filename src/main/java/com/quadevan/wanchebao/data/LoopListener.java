/*
 * Callback that receives the index of the item a LoopView wheel settles on.
 */
package com.quadevan.wanchebao.data;

public interface LoopListener {
    public void onItemSelect(int item);
}
