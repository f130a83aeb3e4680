/*
 * Fetches an identifier string from a bound service through a raw Binder transaction. getServiceId
 * returns early on the main thread, checks that a package exists (getPackageInfo throws
 * NameNotFoundException otherwise, which propagates), binds with BinderWaiter and blocks until
 * onServiceConnected hands over the binder. IdServiceProxy then sends transaction code 1 and reads
 * the string reply, and unbinding runs in finally whether or not that succeeds.
 */
package app.device2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.concurrent.LinkedBlockingQueue;

import app.crypto.DES;

public class ServiceIdFetcher
{
    public static String getServiceId(Context context) throws Exception
    {
        // getBinder blocks, and ServiceConnection callbacks arrive on the main thread, so waiting
        // there could never receive the binder.
        if(Looper.getMainLooper() == Looper.myLooper())
            return DES.decrypt(new byte[]{}, "");

        context.getPackageManager().getPackageInfo(DES.decrypt(new byte[]{}, ""), 0);
        String id = "";

        BinderWaiter waiter = new BinderWaiter();
        Intent intent = new Intent(DES.decrypt(new byte[]{}, ""));
        intent.setPackage(DES.decrypt(new byte[]{}, ""));
        // When bindService returns false no connection exists, nothing is unbound, and the empty
        // id is returned.
        if(context.bindService(intent, waiter, Context.BIND_AUTO_CREATE))
        {
            try
            {
                IdServiceProxy proxy = new IdServiceProxy(waiter.getBinder());
                id = proxy.getId();
            }
            finally
            {
                context.unbindService(waiter);
            }
        }
        return id;
    }


    /**
     * Single-use handoff: a capacity-one queue passes the binder from the callback thread to the
     * waiting caller, and a second getBinder call throws IllegalStateException.
     */
    private final static class BinderWaiter implements ServiceConnection
    {
        private final LinkedBlockingQueue<IBinder> binderQueue =
                new LinkedBlockingQueue<IBinder>(1);
        boolean binderTaken = false;

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder)
        {
            try
            {
                // An interrupt while putting drops the binder silently, leaving the caller blocked
                // in take.
                this.binderQueue.put(binder);
            }
            catch (InterruptedException e)
            {
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name)
        {
        }

        IBinder getBinder() throws InterruptedException
        {

            if(!binderTaken)
            {
                binderTaken = true;
                // take has no timeout, so the caller waits until the service connects.
                return this.binderQueue.take();
            }
            else
            {
                throw new IllegalStateException();
            }

        }
    }

    /**
     * Helper class to wrap the parcel transaction of binder.
     */
    private final static class IdServiceProxy implements IInterface

    {
        private IBinder binder;

        IdServiceProxy(IBinder binder)
        {
            this.binder = binder;
        }

        @Override
        public IBinder asBinder()
        {
            return this.binder;
        }

        /**
         * readException rethrows any exception the service wrote into the reply before the string
         * is read; both parcels are recycled in finally.
         */
        public String getId() throws RemoteException
        {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try
            {
                data.writeInterfaceToken(DES.decrypt(new byte[]{}, ""));
                this.binder.transact(1, data, reply, 0);
                reply.readException();
                return reply.readString();
            }
            finally
            {
                reply.recycle();
                data.recycle();
            }
        }

        /**
         * Sends transaction code 2 with the flag encoded as 1 or 0 and returns whether the reply
         * int is nonzero.
         */
        public boolean setFlag(boolean flag) throws RemoteException
        {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try
            {
                data.writeInterfaceToken(DES.decrypt(new byte[]{}, ""));
                data.writeInt(flag ? 1 : 0);
                this.binder.transact(2, data, reply, 0);
                reply.readException();
                return reply.readInt() != 0;
            }
            finally
            {
                reply.recycle();
                data.recycle();
            }
        }
    }
}
