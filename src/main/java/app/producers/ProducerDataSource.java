/*
 * Data source that, on construction, copies producerContext.f into a, calls the listener's j with
 * the context, and starts the producer with a type 0 ProducerConsumer bound to itself. Results
 * then come back through that consumer. close calls the listener's e and the context's q() only
 * when super.close succeeds and a() is false. d and getResult pass results through m1.a_2's g and
 * d.
 */
package app.producers;

import com.facebook.imagepipeline.producers.Producer;
import com.facebook.imagepipeline.producers.S_2;
import com.facebook.imagepipeline.producers.y_2;
import com.facebook.imagepipeline.request.HasImageRequest;

import imageutil.ImageUtils;

import datasource.c;

public final class ProducerDataSource extends c implements HasImageRequest
{
   public final S_2 producerContext;
   public final y_2 requestListener;

   public ProducerDataSource(final Producer producer, final S_2 producerContext, final y_2 requestListener)
   {
      ImageUtils.ensureInstance();
      this.producerContext = producerContext;
      this.requestListener = requestListener;
      this.a = producerContext.f;
      ImageUtils.ensureInstance();
      requestListener.j(producerContext);
      ImageUtils.ensureInstance();
      ImageUtils.ensureInstance();
      // The consumer is created after both fields are set, since its callbacks read
      // producerContext and requestListener.
      producer.j(new ProducerConsumer(this, 0), producerContext);
      ImageUtils.ensureInstance();
      ImageUtils.ensureInstance();
   }

   @Override
   public final boolean close()
   {
      if (!super.close())
      {
         return false;
      }
      if (!this.a())
      {
         final y_2 requestListener = this.requestListener;
         final com.facebook.imagepipeline.producers.c producerContext = this.producerContext;
         requestListener.e(producerContext);
         producerContext.q();
      }
      return true;
   }

   @Override
   public final void d(final Object o)
   {
      m1.a_2.g((m1.a_2) o);
   }

   @Override
   public final Object getResult()
   {
      return m1.a_2.d((m1.a_2) super.getResult());
   }
}
