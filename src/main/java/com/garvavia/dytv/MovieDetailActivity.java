/*
 * Fills a detail page from the MovieBean passed as the serializable extra movie. ImageLoader loads
 * the poster into movie_icon, and the name, rate, actor and content fill the text views.
 */
package com.garvavia.dytv;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvavia.bean.MovieBean;
import com.garvavia.utils.ImageLoader;

/**
 * 电影详情：海报、片名、评分、演员和简介（列表的一行放大成一页）
 */
public class MovieDetailActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.movice_detail_item);
		// The extra must be present; without it movie is null and the next line throws.
		MovieBean movie = (MovieBean) getIntent().getSerializableExtra("movie");
		new ImageLoader(this).DisplayImage(movie.getIcon(), (ImageView) findViewById(R.id.movie_icon));
		((TextView) findViewById(R.id.movie_name)).setText(movie.getName());
		((TextView) findViewById(R.id.movie_rate)).setText(movie.getRate());
		((TextView) findViewById(R.id.movie_actor)).setText(movie.getActor());
		((TextView) findViewById(R.id.movie_content)).setText(movie.getContent());
	}
}
