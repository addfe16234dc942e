package ua.com.britetro.mariupol.main.models;

/**
 * MainBlock accepts only implementors as its single, listed or additional objects.
 */
public interface IMainBlockItem
{
    // now it is used just to highlight that the model candidate is ready to be a part of the main screen
}
