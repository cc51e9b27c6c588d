/*
 * Consumer for the image pipeline whose behaviour depends on type: 0 forwards events to a
 * ProducerDataSource, and any other value forwards them to an L_2 owner. f, g, h and i each switch
 * on type. For type 0, h stores a new result under the data source's lock only while its state is
 * IN_PROGRESS and c is false. It also releases whichever result was replaced or rejected outside
 * that lock. i raises progress only upward and notifies each subscriber on its own executor. For
 * other types, each call is delegated to the owner between two ImageUtils.ensureInstance calls.
 */
package app.producers;

import android.util.Pair;

import app.status.ActionRunnable;

import com.facebook.datasource.DataSubscriber;
import com.facebook.imagepipeline.producers.L_2;
import com.facebook.imagepipeline.producers.S_2;

import imageutil.ImageUtils;

import java.io.Closeable;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

import app.ui.ContextColorResolver;

public final class ProducerConsumer extends com.facebook.imagepipeline.producers.b
{
   /**
    * 0 selects the ProducerDataSource path and every other value the L_2 path; target must match,
    * or the casts throw ClassCastException.
    */
   public final int type;
   public final Object target;

   public ProducerConsumer(Object target, int type)
   {
      super();
      this.type = type;
      this.target = target;
   }

   @Override
   public final void f()
   {
      switch (type)
      {
         case 0:
            final ProducerDataSource _this = (ProducerDataSource) this.target;
            // This takes the same lock that h and i hold while they update the data source, so e()
            // is read apart from those updates.
            synchronized (_this)
            {
               ContextColorResolver.checkState(_this.e());
            }
            break;
         default:
            try
            {
               ImageUtils.ensureInstance();
               final L_2 owner = (L_2) this.target;
               synchronized (owner)
               {
                  // Only the consumer currently held in owner.g may clear the owner's fields; a
                  // stale one returns early, and the finally block still runs.
                  if (owner.g != this)
                  {
                     return;
                  }
                  owner.g = null;
                  owner.f = null;
                  L_2.b(owner.c_2);
                  owner.c_2 = null;
               }
               // i is called after the synchronized block has been left.
               owner.i(q1.c.UNSET);
            }
            finally
            {
               ImageUtils.ensureInstance();
            }
            break;
      }
   }

   @Override
   public final void g(final Throwable t)
   {
      switch (type)
      {
         case 0:
            final ProducerDataSource _this = (ProducerDataSource) this.target;
            final S_2 producerContext = _this.producerContext;
            // The failure reaches the request listener only when _this.g returns true for it and
            // the context's f.
            if (_this.g(t, producerContext.f))
            {
               _this.requestListener.f(producerContext, t);
            }
            break;
         default:
            try
            {
               ImageUtils.ensureInstance();
               final L_2 owner = (L_2) this.target;
               owner.f(this, t);
            }
            finally
            {
               ImageUtils.ensureInstance();
            }
            break;
      }
   }

   @Override
   public final void h(final int n, final Object o)
   {
      switch (type)
      {
         case 0:
         {
            final ProducerDataSource _this = (ProducerDataSource) this.target;
            final com.facebook.imagepipeline.producers.c producerContext = _this.producerContext;
            // The stored or released object is the reference returned by m1.a_2.d, not o itself.
            final m1.a_2 newResult = m1.a_2.d((m1.a_2) o);
            // isLast, taken from n through b.d, decides both the SUCCESS transition and the final
            // listener call.
            final boolean isLast = com.facebook.imagepipeline.producers.b.d(n);
            _this.a = producerContext.f;
            // Either the replaced previous result or the rejected new one.
            m1.a_2 toRelease = null;
            boolean resultSet = false;
            try
            {
               synchronized (_this)
               {
                  // A result is accepted only while c is false and the state is IN_PROGRESS;
                  // otherwise the new result itself is the one released.
                  if (!_this.c && _this.b_2 == s1.b.IN_PROGRESS)
                  {
                     if (isLast)
                     {
                        _this.b_2 = s1.b.SUCCESS;
                        // A last result sets SUCCESS and progress 1.0; since h and i both require
                        // IN_PROGRESS, later results are rejected and later progress is ignored.
                        _this.f = 1.0f;
                     }
                     final m1.a_2 previous = (m1.a_2) _this.d;
                     // When the same reference arrives again, nothing is swapped, so the stored
                     // result is never passed to d while it is still held.
                     if (previous != newResult)
                     {
                        _this.d = newResult;
                        toRelease = previous;
                     }
                     resultSet = true;
                  }
                  else
                  {
                     toRelease = newResult;
                  }
               }
            }
            finally
            {
               // Release runs in finally, outside the lock, so a replaced or rejected result
               // reaches d even if the block throws.
               if (toRelease != null)
               {
                  _this.d(toRelease);
               }
            }
            // f() and the listener call run only for a stored result, and only after the lock has
            // been released.
            if (resultSet)
            {
               _this.f();
            }
            if (resultSet && isLast)
            {
               _this.requestListener.g(_this.producerContext);
            }
            break;
         }
         default:
            // This path requires the result object to be Closeable.
            final Closeable closeable = (Closeable) o;
            try
            {
               ImageUtils.ensureInstance();
               final L_2 owner = (L_2) this.target;
               owner.g(this, closeable, n);
            }
            finally
            {
               ImageUtils.ensureInstance();
            }
            break;
      }
   }

   @Override
   public final void i(final float progress)
   {
      switch (type)
      {
         case 0:
            final ProducerDataSource _this = (ProducerDataSource) this.target;
            boolean updateSubscribers = false;
            synchronized (_this)
            {
               if (!_this.c)
               {
                  final s1.b state = _this.b_2;
                  // Progress may stay level or rise, but never fall: 0.6 followed by 0.4 leaves
                  // 0.6, and any update after the state leaves IN_PROGRESS is ignored.
                  if (state == s1.b.IN_PROGRESS && !(progress < _this.f))
                  {
                     _this.f = progress;
                     updateSubscribers = true;
                  }
               }
            }
            if (updateSubscribers)
            {
               // _this.g is read as a queue of subscriber and executor pairs; each subscriber gets
               // an ActionRunnable with code 14 on its paired executor, outside the lock.
               for (final Pair pair : (ConcurrentLinkedQueue<Pair>) _this.g)
               {
                  final DataSubscriber ds = (DataSubscriber) pair.first;
                  ((Executor) pair.second).execute(new ActionRunnable(14, _this, ds));
               }
            }
            break;
         default:
            try
            {
               ImageUtils.ensureInstance();
               final L_2 owner = (L_2) this.target;
               owner.h(this, progress);
            }
            finally
            {
               ImageUtils.ensureInstance();
            }
            break;
      }
   }
}
