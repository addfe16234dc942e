/*
 * Maps the Cis_News_Top table for the SORM library, whose only column is the long primary key _id.
 */
package ua.com.britetro.mariupol.news.old;

import eu.livotov.labs.android.sorm.annotations.Column;
import eu.livotov.labs.android.sorm.annotations.Entity;
import eu.livotov.labs.android.sorm.annotations.Id;

@Entity(table = "Cis_News_Top")
public class NewsTopModel {

    @Column(name = "_id")
    @Id
    protected long _id;

    public NewsTopModel() {
    }

}
