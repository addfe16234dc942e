/*
 * Stores, finds and deletes geofence records through an injected entity manager. Writes place
 * their creates or saves between beginTransaction and commit, and most methods are synchronized on
 * the controller, so those calls on one instance do not interleave. Single records are looked up
 * by the _id column, while lists can be filtered by company_id.
 */
package ua.com.britetro.mariupol.data;

import eu.livotov.labs.android.sorm.EntityManager;
import eu.livotov.labs.android.sorm.core.query.Query;

import java.util.List;

import ua.com.britetro.mariupol.catalog.geofence.GeofenceModel;

public class GeofenceDataController {

    private EntityManager entityManager;

    public GeofenceDataController(EntityManager entityManager){
        this.entityManager = entityManager;
    }

    public synchronized void addModel(GeofenceModel model){
        try{
            entityManager.beginTransaction();
            entityManager.create(model);
        }finally {
            entityManager.commit();
        }
    }

    /**
     * Creates every model of the list inside one transaction, so the whole batch reaches the store
     * with a single commit; an empty list still begins and commits a transaction.
     */
    public synchronized void addModels(List<GeofenceModel> models){
        try{
            entityManager.beginTransaction();
            for ( GeofenceModel geofenceModel : models ) {
                entityManager.create(geofenceModel);
            }
        }finally {
            entityManager.commit();
        }
    }

    public synchronized List<GeofenceModel> findAll(){
        List<GeofenceModel> models = entityManager.createQuery(GeofenceModel.class).load();
        return models;
    }

    public synchronized void deleteAll(){
        entityManager.deleteAll(GeofenceModel.class);
    }

    public synchronized GeofenceModel findModel(long geofence_id){
        Query<GeofenceModel> query = entityManager.createQuery(GeofenceModel.class).where("_id").isEqualTo(geofence_id);
        return query.loadSingle();
    }

    public synchronized void deleteModel(GeofenceModel model){
        // Deletes by matching the model's ID against the _id column rather than by handing the
        // object itself to the entity manager.
        Query<GeofenceModel> query = entityManager.createQuery(GeofenceModel.class).where("_id").isEqualTo(model.getID());
        query.delete();
    }

    public void updateModel(GeofenceModel model){
        try{
            entityManager.beginTransaction();
            entityManager.save(model);
        }finally {
            entityManager.commit();
        }
    }

    /**
     * Filters on the company_id column, not on _id, and returns all geofences whose company_id
     * equals the argument.
     */
    public List<GeofenceModel> findByID(int company_id){
        Query<GeofenceModel> query = entityManager.createQuery(GeofenceModel.class).where("company_id").isEqualTo(company_id);
        return query.load();
    }
}
