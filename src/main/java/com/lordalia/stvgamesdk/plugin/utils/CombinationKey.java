/*
 * Creates an empty array list and an empty linked list of integer keys when constructed.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class CombinationKey {
    private List<Integer> targetKeys;
    private LinkedList<Integer> keys;
    public CombinationKey(){
        targetKeys = new ArrayList<>();
        keys = new LinkedList<>();
    }
}
