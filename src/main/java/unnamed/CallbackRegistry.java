/*
 * Routes a result code to a boolean callback through a static map from request code to weakly held
 * registry. dispatchResult looks up the code and reports true only when the result code equals
 * Activity.RESULT_OK. It then drops that entry and sweeps out every other entry whose registry has
 * been garbage collected.
 */
package unnamed;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CallbackRegistry extends TypedBase<Boolean>{
    static final Map<String,WeakReference<CallbackRegistry>> instances = new HashMap<>();
    private WeakReference<BooleanCallback<Boolean>> callbackRef;

    public static void dispatchResult(String requestCode, int resultCode){
        if(instances.containsKey(requestCode)){
            CallbackRegistry reference = instances.get(requestCode).get();
            if(reference!=null&&reference.callbackRef!=null){
                BooleanCallback<Boolean> callback = reference.callbackRef.get();
                if(callback!=null){
                    callback.onResult(resultCode== Activity.RESULT_OK);
                }

            }

            // The entry is removed even when its registry or callback is gone, so a repeated
            // dispatch with the same code finds nothing.
            instances.remove(requestCode);
        }
        purgeCleared();
    }

    static void purgeCleared(){
        if(instances.isEmpty())
            return;
        // Removing through the iterator, not the map, avoids a ConcurrentModificationException
        // during the sweep.
        Iterator<Map.Entry<String,WeakReference<CallbackRegistry>>> iterator = instances.entrySet().iterator();
        Map.Entry<String,WeakReference<CallbackRegistry>> current;
        while (iterator.hasNext()){
            current = iterator.next();
            if(current.getValue().get()==null){
                iterator.remove();
            }
        }
    }
}
