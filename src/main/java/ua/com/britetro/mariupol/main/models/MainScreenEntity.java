package ua.com.britetro.mariupol.main.models;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * model used to contain main screen content models
 * and manipulate as well (now just adds possibility to add items (main blocks)
 * without worrying about list instance presence and to provide empty list in a safe manner
 */
public class MainScreenEntity
{
    private List<MainBlock> mainBlocks = new ArrayList<>();

    /**
     * Null blocks are dropped, so the list never holds null entries.
     */
    public void addBlock(@Nullable MainBlock mainBlock)
    {
        if (mainBlock != null)
        {
            mainBlocks.add(mainBlock);
        }
    }

    @NonNull
    public List<MainBlock> getMainBlocks()
    {
        if (mainBlocks == null)
        {
            return Collections.emptyList();
        }
        // This returns the live list, not a copy. Changes made by callers alter this entity.
        return mainBlocks;
    }
}
