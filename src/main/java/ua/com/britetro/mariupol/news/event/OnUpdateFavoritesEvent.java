package ua.com.britetro.mariupol.news.event;

import ua.com.britetro.mariupol.framework.base.BaseEvent;

/**
 * Класс для сообщения всех возможных слушателей что нужно обновить избранное
 */
public class OnUpdateFavoritesEvent extends BaseEvent {
}
