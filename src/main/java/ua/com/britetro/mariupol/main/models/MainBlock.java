/*
 * Describes one block of the main screen: a type plus either a single item or a list of items,
 * with an optional extra item. The constructor is private, so blocks come only from
 * makeSingleBlock or makeMultiBlock. Their builders collect values and turn the type key into a
 * MainBlockType through fromKey when build is called. isCorrectBlock and isSingleBlock then let
 * callers drop unusable blocks and choose how to show the rest.
 */
package ua.com.britetro.mariupol.main.models;

import eu.livotov.labs.android.robotools.utils.RTListUtil;

import java.util.List;

import ua.com.britetro.mariupol.banners.common.IListItemWithBanners;

public class MainBlock implements IListItemWithBanners
{
    private IMainBlockItem singleObject;
    private List<IMainBlockItem> multiListObjects;
    private IMainBlockItem additionalObject;
    private MainBlockType type;

    private MainBlock()
    {
    }

    public IMainBlockItem getSingleObject()
    {
        return singleObject;
    }

    public List<IMainBlockItem> getMultiListObjects()
    {
        return multiListObjects;
    }

    public IMainBlockItem getAdditionalObject()
    {
        return additionalObject;
    }

    public MainBlockType getType()
    {
        return type;
    }

    /**
     * A block counts only when it has content and a recognised type. A single block whose key is
     * "foo" resolves to UNKNOWN and fails, and so does a multi block whose list RTListUtil reports
     * empty.
     */
    public boolean isCorrectBlock()
    {
        return (singleObject != null || !RTListUtil.isEmpty(multiListObjects)) && type != MainBlockType.UNKNOWN;
    }

    /**
     * Only singleObject decides this. A block from MultiBlockBuilder always reports false because
     * that builder never sets singleObject.
     */
    public boolean isSingleBlock()
    {
        return singleObject != null;
    }

    public static SingleBlockBuilder makeSingleBlock()
    {
        return new SingleBlockBuilder();
    }

    public static MultiBlockBuilder makeMultiBlock()
    {
        return new MultiBlockBuilder();
    }

    public static class SingleBlockBuilder
    {
        private IMainBlockItem singleObject;
        private IMainBlockItem additionalObject;
        private String type;

        public SingleBlockBuilder withType(String type)
        {
            this.type = type;
            return this;
        }

        public SingleBlockBuilder withObject(IMainBlockItem object)
        {
            this.singleObject = object;
            return this;
        }

        public SingleBlockBuilder withAdditionalObject(IMainBlockItem object)
        {
            this.additionalObject = object;
            return this;
        }

        public MainBlock build()
        {
            MainBlock block = new MainBlock();
            // A null or unmatched key becomes UNKNOWN here instead of failing, which leaves
            // isCorrectBlock to reject the block.
            block.type = MainBlockType.fromKey(type);
            block.singleObject = singleObject;
            block.additionalObject = additionalObject;
            return block;
        }
    }

    public static class MultiBlockBuilder
    {
        private List<IMainBlockItem> objects;
        private IMainBlockItem additionalObject;
        private String type;

        public MultiBlockBuilder withType(String type)
        {
            this.type = type;
            return this;
        }

        public MultiBlockBuilder withObjectsList(List<IMainBlockItem> objects)
        {
            this.objects = objects;
            return this;
        }

        public MultiBlockBuilder withAdditionalObject(IMainBlockItem object)
        {
            this.additionalObject = object;
            return this;
        }

        public MainBlock build()
        {
            MainBlock block = new MainBlock();
            block.type = MainBlockType.fromKey(type);
            // The list reference is stored as passed, not copied, so later changes to that list
            // show up in the block.
            block.multiListObjects = objects;
            block.additionalObject = additionalObject;
            return block;
        }
    }
}
