package ua.com.britetro.mariupol.board.model;

//Common type for board photo list items: BoardPhoto or BoardPhotoAddButton
public interface IBoardPhotoAdapterItem {
}
