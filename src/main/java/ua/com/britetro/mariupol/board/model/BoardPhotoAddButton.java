package ua.com.britetro.mariupol.board.model;

//Empty marker item for the add-photo button
public class BoardPhotoAddButton implements IBoardPhotoAdapterItem {
}
